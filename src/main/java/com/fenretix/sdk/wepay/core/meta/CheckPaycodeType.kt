/*
 * Payment-code opening states with a numeric code and label, sent through Parcels. Only the
 * constant's name is written, and createFromParcel rebuilds it with valueOf, so renaming a
 * constant breaks reading parcels that carry the old name.
 */
package com.fenretix.sdk.wepay.core.meta

import android.os.Parcel
import android.os.Parcelable

enum class CheckPaycodeType constructor(val type: Int, val desc: String) : Parcelable {
    UNKNOWN(0, "未知"),
    ENABLE(1, "已开通"),
    DISABLE(2, "未开通"),
    CHECK_OPENING(3, "开通中");

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CheckPaycodeType> = object : Parcelable.Creator<CheckPaycodeType> {
            override fun createFromParcel(source: Parcel): CheckPaycodeType {
                // A missing string fails the !! check, and an unknown name makes valueOf throw
                // IllegalArgumentException.
                return valueOf(source.readString()!!)
            }

            override fun newArray(size: Int): Array<CheckPaycodeType?> {
                return arrayOfNulls(size)
            }
        }
    }
}
