/*
 * Enumerates payment authentication modes, converts names or PayAuthType values into them, and
 * folds forced variants into a standard value. Bad names never throw out of the converters; they
 * log a warning and yield UNKNOWN. Parceling writes only the ordinal, so the order of the
 * constants is the wire format.
 */
package com.fenretix.sdk.wepay.kernel.biz;

import android.os.Parcel;
import android.os.Parcelable;

import com.fenretix.sdk.wepay.net.bean.PayAuthType;
import com.fenretix.sdk.wepay.utlis.PLogUtil;

/**
 * 代理鉴权方式
 *
 * @see com.fenretix.sdk.wepay.interfaces.PayAuthType
 */
public enum PayAuthTypeBizProxy implements Parcelable {

    /**
     * Keep this order stable, because a parcel carries only ordinal().
     */
    PAY_PASSWORD("默认密码"),
    FORCE_PAY_PASSWORD("强制密码"),
    FACE_SCAN("刷脸"),
    FORCE_FACE_SCAN("强制刷脸"),
    FINGERPRINT("指纹"),
    KAPTCHA_AUTH("短验认证"),
    NEED_KAPTCHA("短验确认"),
    UNKNOWN("");

    private final String description;

    public static final Parcelable.Creator<PayAuthTypeBizProxy> CREATOR = new Parcelable.Creator<PayAuthTypeBizProxy>() {
        @Override
        public PayAuthTypeBizProxy createFromParcel(Parcel source) {
            // Reads back the ordinal from writeToParcel; an int outside 0..7 throws
            // ArrayIndexOutOfBoundsException.
            return PayAuthTypeBizProxy.values()[source.readInt()];
        }

        @Override
        public PayAuthTypeBizProxy[] newArray(int size) {
            return new PayAuthTypeBizProxy[size];
        }
    };

    PayAuthTypeBizProxy(String description) {
        this.description = description;
    }

    /**
     * Converts only if this enum declares a constant with the same name as type.
     */
    public static PayAuthTypeBizProxy toEnum(final PayAuthType type) {
        try {
            return valueOf(type.name());
        } catch (Throwable e) {
            PLogUtil.w(String.format("Cannot be convert '%s' to %s enum", type.name(), PayAuthTypeBizProxy.class.getSimpleName()));
            return PayAuthTypeBizProxy.UNKNOWN;
        }
    }

    /**
     * Matching is case-sensitive, so "FACE_SCAN" gives FACE_SCAN and "face_scan" gives UNKNOWN. A
     * null str also gives UNKNOWN, because the NullPointerException from valueOf is caught.
     */
    public static PayAuthTypeBizProxy toEnum(final String str) {
        try {
            return valueOf(str);
        } catch (Throwable e) {
            PLogUtil.w(String.format("Cannot be convert '%s' to %s enum", str, PayAuthTypeBizProxy.class.getSimpleName()));
            return PayAuthTypeBizProxy.UNKNOWN;
        }
    }

    public String getDescription() {
        return description;
    }

    /**
     * Looks this constant up by its own name, with the same log-and-UNKNOWN fallback as toEnum.
     */
    public PayAuthTypeBizProxy parse() {
        try {
            return valueOf(name());
        } catch (Throwable e) {
            PLogUtil.w(String.format("Cannot be convert '%s' to %s enum", name(), PayAuthTypeBizProxy.class.getSimpleName()));
            return PayAuthTypeBizProxy.UNKNOWN;
        }
    }

    /**
     * FORCE_PAY_PASSWORD gives PAY_PASSWORD and FORCE_FACE_SCAN gives FACE_SCAN. Every other mode,
     * FINGERPRINT and KAPTCHA_AUTH included, gives UNKNOWN.
     */
    public PayAuthTypeBizProxy toWbxHttpServerStandardEnum() {
        if (this == PAY_PASSWORD || this == FORCE_PAY_PASSWORD) {
            return PAY_PASSWORD;
        } else if (this == FACE_SCAN || this == FORCE_FACE_SCAN) {
            return FACE_SCAN;
        } else {
            return PayAuthTypeBizProxy.UNKNOWN;
        }
    }

    /**
     * 将密码类和刷脸类鉴权方式归并为标准值，其余情况返回传入的值
     *
     * @param payAuthType 非密码、非刷脸时的返回值
     */
    public PayAuthTypeBizProxy toWbxHttpServerStandardEnum(PayAuthTypeBizProxy payAuthType) {
        if (this == PAY_PASSWORD || this == FORCE_PAY_PASSWORD) {
            return PAY_PASSWORD;
        } else if (this == FACE_SCAN || this == FORCE_FACE_SCAN) {
            return FACE_SCAN;
        } else {
            return payAuthType;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(ordinal());
    }

}
