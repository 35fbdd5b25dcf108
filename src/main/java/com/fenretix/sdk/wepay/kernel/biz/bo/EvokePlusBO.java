/*
 * Bundles the four supplementary parameter groups that travel with an EvokeBO: payment account,
 * user, wallet safety and current payment. The default constructor fills each group with that
 * type's own blank factory, and the other constructor takes the groups as given. The Parcel path
 * nests each group as a Parcelable in a fixed order. The copy methods route through CopyUtils and
 * return null on failure.
 */
package com.fenretix.sdk.wepay.kernel.biz.bo;

import android.os.Parcel;
import android.os.Parcelable;

import com.fenretix.common.utils.clone.Copy;
import com.fenretix.common.utils.clone.CopyUtils;
import com.fenretix.sdk.wepay.domain.bean.WalletSafetyBean;

import java.util.Map;

/**
 * 附加业务参数，与{@link EvokeBO}一起使用
 *
 */
@SuppressWarnings("unused") public final class EvokePlusBO implements Parcelable, Copy<EvokePlusBO> {

    private final PaymentAccountBO paymentAccountBO;
    private final UserBO userBO;
    private final WalletSafetyBean walletSafe;
    private final CurrentPaymentBO currentPaymentBO;

    /**
     * Fills each member through its type's own blank factory; empty() is equivalent to calling
     * this.
     */
    public EvokePlusBO() {
        paymentAccountBO = PaymentAccountBO.nullable();
        userBO = UserBO.empty();
        walletSafe = WalletSafetyBean.nullable();
        currentPaymentBO = CurrentPaymentBO.nullable();
    }

    public static EvokePlusBO empty() {
        return new EvokePlusBO();
    }

    public EvokePlusBO(PaymentAccountBO paymentAccountBO,
                          UserBO userBO,
                          WalletSafetyBean walletSafe,
                          CurrentPaymentBO currentPaymentBO) {
        this.paymentAccountBO = paymentAccountBO;
        this.userBO = userBO;
        this.walletSafe = walletSafe;
        this.currentPaymentBO = currentPaymentBO;
    }

    /**
     * Reads the four members in the order writeToParcel writes them. Each read uses its class's
     * loader so readParcelable can find the nested type.
     */
    public EvokePlusBO(Parcel in) {
        paymentAccountBO = in.readParcelable(PaymentAccountBO.class.getClassLoader());
        userBO = in.readParcelable(UserBO.class.getClassLoader());
        walletSafe = in.readParcelable(WalletSafetyBean.class.getClassLoader());
        currentPaymentBO = in.readParcelable(CurrentPaymentBO.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The flags are passed on, so each member's own writeToParcel lays out its fields inside
        // this parcel.
        dest.writeParcelable(paymentAccountBO, flags);
        dest.writeParcelable(userBO, flags);
        dest.writeParcelable(walletSafe, flags);
        dest.writeParcelable(currentPaymentBO, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<EvokePlusBO> CREATOR = new Parcelable.Creator<EvokePlusBO>() {
        @Override
        public EvokePlusBO createFromParcel(Parcel in) {
            return new EvokePlusBO(in);
        }

        @Override
        public EvokePlusBO[] newArray(int size) {
            return new EvokePlusBO[size];
        }
    };


    /**
     * pay account params
     * 支付账户相关参数
     */
    public PaymentAccountBO getPaymentAccountBO() {
        return paymentAccountBO;
    }


    /**
     * User params
     * 用户相关参数
     */
    public UserBO getUserBO() {
        return userBO;
    }


    /**
     * wallet Safety params
     * 基本安全属性相关参数
     */
    public WalletSafetyBean getWalletSafe() {
        return walletSafe;
    }


    /**
     * current payment params
     * 当前支付相关信息
     */
    public CurrentPaymentBO getCurrentPaymentBO() {
        return currentPaymentBO;
    }

    /**
     * Flattens source with CopyUtils.toProperties and delegates to copy(Map); exceptions are
     * printed and yield null.
     */
    @Override
    public EvokePlusBO copy(EvokePlusBO source) {
        try {
            return copy(CopyUtils.toProperties(source));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Names all four fields to CopyUtils.copy, together with this instance and the map. Returns
     * null after printing the trace if the call throws.
     */
    @Override
    public EvokePlusBO copy(Map<String, ?> property) {
        try {
            return CopyUtils.copy(this, property, new String[]{"paymentAccountBO", "userBO", "walletSafe", "currentPaymentBO"});
        }catch (Exception e){
            e.printStackTrace();
            return null;
        }
    }
}
