package com.fenretix.sdk.wepay.domain.bean

import android.os.Parcel
import android.os.Parcelable

/** The wallet's safety switches: face pay on or off, and whether a face is enrolled. */
data class WalletSafetyBean(
    val faceScanSwitch: String = "",
    val hasFaceScan: String = ""
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(faceScanSwitch)
        parcel.writeString(hasFaceScan)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<WalletSafetyBean> {
        @JvmStatic
        fun nullable(): WalletSafetyBean = WalletSafetyBean()

        override fun createFromParcel(parcel: Parcel): WalletSafetyBean =
            WalletSafetyBean(parcel.readString().orEmpty(), parcel.readString().orEmpty())

        override fun newArray(size: Int): Array<WalletSafetyBean?> = arrayOfNulls(size)
    }
}
