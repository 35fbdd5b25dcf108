/*
 * User profile strings written to a parcel in declaration order and read back in the same order.
 * Each value must be non-null, because createFromParcel applies !! to every readString.
 */
package com.fenretix.sdk.wepay.core.biz

import android.os.Parcel
import android.os.Parcelable

/**
 * 用户信息
 */

data class UserInfo(
    val realName: String,
    val mobileDesc: String,
    val idCardNoDesc: String,
    val phoneNumber: String,
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<UserInfo> {
        override fun createFromParcel(parcel: Parcel): UserInfo {
            return UserInfo(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,)
        }

        override fun newArray(size: Int): Array<UserInfo?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * If fields are added here, the same reads must be added to createFromParcel in the same
     * position.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(realName)
        parcel.writeString(mobileDesc)
        parcel.writeString(idCardNoDesc)
        parcel.writeString(phoneNumber)
    }
}
