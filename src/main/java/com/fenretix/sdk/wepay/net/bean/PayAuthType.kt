package com.fenretix.sdk.wepay.net.bean

import android.os.Parcel
import android.os.Parcelable

enum class PayAuthType(val desc: String) : Parcelable {
    /**
     * 默认密码
     */
    PAY_PASSWORD("默认密码"),

    /**
     * 强制密码
     */
    FORCE_PAY_PASSWORD("强制密码"),

    /**
     * 刷脸
     */
    FACE_SCAN("刷脸"),

    /**
     * 强制刷脸
     */
    FORCE_FACE_SCAN("强制刷脸"),

    /**
     * 指纹
     */
    FINGERPRINT("指纹"),

    /**
     * 未知
     */
    UNKNOWN("");

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes only the constant name; createFromParcel turns it back with valueOf.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
    }

    class Creator : Parcelable.Creator<PayAuthType> {
        override fun createFromParcel(source: Parcel): PayAuthType {
            // Throws on a null or unknown name; unlike toPayAuthType there is no UNKNOWN fallback.
            return PayAuthType.valueOf(source.readString()!!)
        }

        override fun newArray(size: Int): Array<PayAuthType?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PayAuthType> = Creator()
    }
}
