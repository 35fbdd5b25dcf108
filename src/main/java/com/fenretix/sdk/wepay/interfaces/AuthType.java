/*
 * Defines the wallet business types a host app can start through the SDK; each constant carries a
 * display label. The constants are Parcelable so they can travel in an Intent or Bundle. They are
 * written as their ordinal and read back by indexing values(), so the declaration order is part of
 * the parcel format. toEnum is a lenient way to turn a name into a constant.
 */
package com.fenretix.sdk.wepay.interfaces;

import android.os.Parcel;
import android.os.Parcelable;

import com.fenretix.sdk.wepay.utlis.PLogUtil;

/**
 * Source type
 */
public enum AuthType implements Parcelable {
    /**
     * Set the payment password
     */
    FIRSTSET_PASSWORD("设置支付密码"),
    /**
     * Safety Settings
     */
    ACCESS_SAFETY("安全设置"),
    /**
     * Binding card management
     */
    ACCESS_CARDlIST("绑卡管理"),
    /**
     * My Paycode
     */
    ACCESS_OWN_PAYCODE("我的付款码"),
    /**
     * recharge
     */
    RECHARGE("充值"),
    /**
     * Transfer
     */
    TRANSFER("转账"),
    /**
     * Withdrawal
     */
    WITHHOLDING("提现"),
    /**
     * Red envelope
     */
    REDPACKET("发红包"),
    /**
     * Order payment
     */
    APP_PAY("订单支付"),

    /**
     * Password validation
     */
    @SuppressWarnings("WeakerAccess")
    VALIDATE_PASSWORD("确认密码"),

    /**
     * Face recognition
     */
    AUTH_PERSON("人像认证"),

    /**
     * Certificate verification
     */
    VERIFY_CERT("安装数字证书"),
    /**
     * Installation Certificate
     */
    INSTALL_CERT("安装证书"),
    /**
     * Manual Download Certificate
     */
    MANUAL_CHECK_CER("手动下载证书"),
    /**
     * Automatic Download Certificate
     */
    AUTO_CHECK_CER("自动下载证书"),

    /**
     * Value added services
     */
    VALUE_ADDED("增值服务");

    /**
     * Rebuilds a constant from the int written by writeToParcel; an int outside
     * 0..values().length-1 throws ArrayIndexOutOfBoundsException.
     */
    public static final Creator<AuthType> CREATOR = new Creator<AuthType>() {
        @Override
        public AuthType createFromParcel(Parcel in) {
            // Ordinals follow declaration order: FIRSTSET_PASSWORD is 0 and RECHARGE is 4, so a
            // parcel holding 4 always reads back as RECHARGE.
            return AuthType.values()[in.readInt()];
        }

        @Override
        public AuthType[] newArray(int size) {
            return new AuthType[size];
        }
    };
    /**
     * The Chinese name of the source 
     */
    private final String label;

    AuthType(String label) {
        this.label = label;
    }

    /**
     * Name must match a constant exactly, e.g. "APP_PAY". A null or unknown name makes valueOf
     * throw; the catch logs a warning and returns null, so callers must handle null.
     */
    public static AuthType toEnum(String enumName) {
        try {
            return valueOf(enumName);
        } catch (Throwable throwable) {
            PLogUtil.w(String.format("Cannot be convert '%s' to %s enum", enumName, AuthType.class.getSimpleName()));
            return null;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getLabel() {
        return this.label;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only the ordinal is stored, so inserting or reordering constants changes which constant
        // a stored int maps to.
        dest.writeInt(this.ordinal());
    }
}
