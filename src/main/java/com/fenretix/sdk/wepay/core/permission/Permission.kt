/*
 * Lists the dangerous Android permission strings the SDK declares, and makes each constant
 * Parcelable so it can be passed in a Parcel. writeToParcel stores only the constant's name, and
 * CREATOR rebuilds the constant from that name with valueOf, so the writing and reading sides must
 * use the same enum names.
 */
package com.fenretix.sdk.wepay.core.permission

import android.os.Parcel
import android.os.Parcelable

/**
 * 危险权限，声明使用到的敏感权限
 */
enum class Permission(val permission: String) : Parcelable{

    READ_CALENDAR("android.permission.READ_CALENDAR"),
    WRITE_CALENDAR("android.permission.WRITE_CALENDAR"),

    CAMERA("android.permission.CAMERA"),

    READ_CONTACTS("android.permission.READ_CONTACTS"),
    WRITE_CONTACTS("android.permission.WRITE_CONTACTS"),
    GET_ACCOUNTS("android.permission.GET_ACCOUNTS"),

    ACCESS_FINE_LOCATION("android.permission.ACCESS_FINE_LOCATION"),
    ACCESS_COARSE_LOCATION("android.permission.ACCESS_COARSE_LOCATION"),

    READ_CALL_LOG("android.permission.READ_CALL_LOG"),
    READ_PHONE_STATE("android.permission.READ_PHONE_STATE"),
    READ_PHONE_NUMBERS("android.permission.READ_PHONE_NUMBERS"),
    CALL_PHONE("android.permission.CALL_PHONE"),
    WRITE_CALL_LOG("android.permission.WRITE_CALL_LOG"),
    USE_SIP("android.permission.USE_SIP"),
    PROCESS_OUTGOING_CALLS("android.permission.PROCESS_OUTGOING_CALLS"),
    ADD_VOICEMAIL("com.android.voicemail.permission.ADD_VOICEMAIL"),

    BODY_SENSORS("android.permission.BODY_SENSORS"),

    RECORD_AUDIO("android.permission.RECORD_AUDIO"),

    SEND_SMS("android.permission.SEND_SMS"),
    READ_SMS("android.permission.READ_SMS"),
    RECEIVE_MMS("android.permission.RECEIVE_MMS"),
    RECEIVE_SMS("android.permission.RECEIVE_SMS"),
    RECEIVE_WAP_PUSH("android.permission.RECEIVE_WAP_PUSH"),

    READ_EXTERNAL_STORAGE("android.permission.READ_EXTERNAL_STORAGE"),
    WRITE_EXTERNAL_STORAGE("android.permission.WRITE_EXTERNAL_STORAGE");

    override fun describeContents(): Int {
        // No file descriptors are written, so there are no content flags to report.
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // This writes the enum name, not the permission string. For example, CAMERA is written as
        // "CAMERA", and createFromParcel looks the constant up by that name.
        dest.writeString(name)
    }

    /**
     * Naming the companion CREATOR gives the class the static CREATOR field that Parcelable
     * requires.
     */
    companion object CREATOR : Parcelable.Creator<Permission> {
        /** The storage permission the SDK asks for (reading photos for OCR). */
        @JvmStatic
        fun storage(): Permission = READ_EXTERNAL_STORAGE

        override fun createFromParcel(parcel: Parcel): Permission {
            // This throws if the read string is null or matches no constant name.
            return Permission.valueOf(parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<Permission?> {
            return arrayOfNulls(size)
        }
    }
}
