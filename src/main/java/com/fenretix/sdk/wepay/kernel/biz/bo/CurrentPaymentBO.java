/*
 * Holds the immutable parameters of the payment in progress: payment model, password and original
 * password, bound-card id, number and phone, SMS verification id, product info and app-pay order
 * info, card flags, bind-card status and subsidy tips. A blank instance comes from nullable().
 * Full instances are built through the public constructor, rebuilt from a Parcel, or derived by
 * the copy methods, which pass the field values to CopyUtils. Parcel reading and writing share one
 * fixed field order that both sides must keep.
 */
package com.fenretix.sdk.wepay.kernel.biz.bo;


import com.fenretix.sdk.wepay.core.biz.BindCardStatus;
import android.os.Parcel;
import android.os.Parcelable;

import com.fenretix.common.utils.clone.Copy;
import com.fenretix.common.utils.clone.CopyUtils;
import com.fenretix.common.utils.extentions.StringX;
import com.fenretix.sdk.wepay.domain.bean.PaymentModel;

import java.util.Map;

/**
 * current payment params
 * 当前支付相关信息
 */
@SuppressWarnings("unused") public final class CurrentPaymentBO implements Parcelable, Copy<CurrentPaymentBO> {

    /**
     * Every field is final, so a changed value needs a new instance.
     */
    private final PaymentModel payType;
    private final String password;
    private final String originPassword;
    private final String bindCardId;
    private final String bindCardBankNumber;
    private final String kaptchaId;
    private final String bindCardPhone;
    private final String productInfo;
    private final String appPayOrderInfo;
    private final boolean bindCardCvv;
    private final boolean allowCredit;
    private final BindCardStatus bindCardStatus;
    private final String subsidyTips;

    /**
     * Defaults every field: PaymentModel.BALANCE, StringX.empty() for each string, false for both
     * flags and BindCardStatus.UNKNOWN.
     */
    private CurrentPaymentBO() {
        payType = PaymentModel.BALANCE;
        password = StringX.empty();
        originPassword = StringX.empty();
        bindCardId = StringX.empty();
        bindCardBankNumber = StringX.empty();
        kaptchaId = StringX.empty();
        bindCardPhone = StringX.empty();
        productInfo = StringX.empty();
        appPayOrderInfo = StringX.empty();
        bindCardCvv = false;
        allowCredit = false;
        bindCardStatus = BindCardStatus.UNKNOWN;
        subsidyTips = StringX.empty();
    }

    /**
     * Returns a new default-filled instance on each call, never a shared one.
     */
    public static CurrentPaymentBO nullable() {
        return new CurrentPaymentBO();
    }

    /**
     * Stores the arguments as given, with no checks.
     */
    public CurrentPaymentBO(PaymentModel payType,
                               String password,
                               String originPassword,
                               String bindCardId,
                               String bindCardBankNumber,
                               String kaptchaId,
                               String bindCardPhone,
                               String productInfo,
                               String appPayOrderInfo,
                               boolean bindCardCvv,
                               boolean allowCredit,
                               BindCardStatus bindCardStatus,
                               String subsidyTips) {
        this.payType = payType;
        this.password = password;
        this.originPassword = originPassword;
        this.bindCardId = bindCardId;
        this.bindCardBankNumber = bindCardBankNumber;
        this.kaptchaId = kaptchaId;
        this.bindCardPhone = bindCardPhone;
        this.productInfo = productInfo;
        this.appPayOrderInfo = appPayOrderInfo;
        this.bindCardCvv = bindCardCvv;
        this.allowCredit = allowCredit;
        this.bindCardStatus = bindCardStatus;
        this.subsidyTips = subsidyTips;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. Moving or adding a field on
     * only one side shifts every later read.
     */
    public CurrentPaymentBO(Parcel in) {
        // payType is read as a Parcelable using its class's loader, so PaymentModel must provide
        // its own CREATOR.
        payType = in.readParcelable(PaymentModel.class.getClassLoader());
        password = in.readString();
        originPassword = in.readString();
        bindCardId = in.readString();
        bindCardBankNumber = in.readString();
        kaptchaId = in.readString();
        bindCardPhone = in.readString();
        productInfo = in.readString();
        appPayOrderInfo = in.readString();
        // Booleans travel as one byte each, 1 or 0, and any non-zero byte reads as true.
        bindCardCvv = in.readByte() != 0;
        allowCredit = in.readByte() != 0;
        // bindCardStatus, like payType, is read with its own class loader so the nested Parcelable
        // can be resolved.
        bindCardStatus = in.readParcelable(BindCardStatus.class.getClassLoader());
        subsidyTips = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The two Parcelable members receive the caller's flags. The strings and flag bytes follow
        // in declaration order, mirroring the Parcel constructor.
        dest.writeParcelable(payType, flags);
        dest.writeString(password);
        dest.writeString(originPassword);
        dest.writeString(bindCardId);
        dest.writeString(bindCardBankNumber);
        dest.writeString(kaptchaId);
        dest.writeString(bindCardPhone);
        dest.writeString(productInfo);
        dest.writeString(appPayOrderInfo);
        dest.writeByte((byte) (bindCardCvv ? 1 : 0));
        dest.writeByte((byte) (allowCredit ? 1 : 0));
        dest.writeParcelable(bindCardStatus, flags);
        dest.writeString(subsidyTips);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<CurrentPaymentBO> CREATOR = new Parcelable.Creator<CurrentPaymentBO>() {
        @Override
        public CurrentPaymentBO createFromParcel(Parcel in) {
            return new CurrentPaymentBO(in);
        }

        @Override
        public CurrentPaymentBO[] newArray(int size) {
            return new CurrentPaymentBO[size];
        }
    };

    /**
     * 获取当前支付类型
     */
    public PaymentModel getPayType() {
        return payType;
    }

    /**
     * 获取当前支付密码
     */
    public String getPassword() {
        return password;
    }

    /**
     * 获取原密码
     */
    public String getOriginPassword() {
        return originPassword;
    }

    /**
     * 绑卡ID
     */
    public String getBindCardId() {
        return bindCardId;
    }

    /**
     * 获取绑定银行卡号
     */
    public String getBindCardBankNumber() {
        return bindCardBankNumber;
    }

    /**
     * 短信ID
     */
    public String getKaptchaId() {
        return kaptchaId;
    }

    /**
     * 获取绑定银行卡手机号
     */
    public String getBindCardPhone() {
        return bindCardPhone;
    }

    /**
     * 获取商品信息
     */
    public String getProductInfo() {
        return productInfo;
    }

    /**
     * app支付订单信息
     */
    public String getAppPayOrderInfo() {
        return appPayOrderInfo;
    }

    /**
     * 绑定银行卡是否需要CVV
     */
    public boolean isBindCardCvv() {
        return bindCardCvv;
    }

    /**
     * 是否允许信用卡
     */
    public boolean isAllowCredit() {
        return allowCredit;
    }

    /**
     * 获取绑卡状态
     */
    public BindCardStatus getBindCardStatus() {
        return bindCardStatus;
    }

    /**
     * 补贴提示
     */
    public String getSubsidyTips() {
        return subsidyTips;
    }

    /**
     * Flattens source into a property map with CopyUtils.toProperties and delegates to copy(Map).
     * Any exception is printed and null is returned, so callers must check for null.
     */
    @Override
    public CurrentPaymentBO copy(CurrentPaymentBO source) {
        try {
            return copy(CopyUtils.toProperties(source));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Passes this instance, the property map and the names of all thirteen fields to
     * CopyUtils.copy. A field added to the class must be listed here to be named to it. Failures
     * print a stack trace and return null.
     */
    @Override
    public CurrentPaymentBO copy(Map<String, ?> property) {
        try {
            return CopyUtils.copy(this, property, new String[]{
                    "payType",
                    "password",
                    "originPassword",
                    "bindCardId",
                    "bindCardBankNumber",
                    "kaptchaId",
                    "bindCardPhone",
                    "productInfo",
                    "appPayOrderInfo",
                    "bindCardCvv",
                    "allowCredit",
                    "bindCardStatus",
                    "subsidyTips"
            });
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
