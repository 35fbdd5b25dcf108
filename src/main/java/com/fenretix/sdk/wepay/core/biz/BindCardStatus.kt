/*
 * Card-binding state that writes itself to a parcel as its constant name. createFromParcel
 * restores it with valueOf, so renaming a constant breaks parcels written under the old name.
 */
package com.fenretix.sdk.wepay.core.biz

import android.os.Parcel
import android.os.Parcelable

/**
 * 绑卡状态
 */

enum class BindCardStatus(val desc:String = ""):Parcelable {
    UNKNOWN,UNBIND("未绑定"),BIND("已绑定");
    companion object CREATOR : Parcelable.Creator<BindCardStatus> {
        override fun createFromParcel(parcel: Parcel): BindCardStatus {
            // valueOf throws IllegalArgumentException for a name that matches no constant.
            return valueOf(parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<BindCardStatus?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
    }
}
