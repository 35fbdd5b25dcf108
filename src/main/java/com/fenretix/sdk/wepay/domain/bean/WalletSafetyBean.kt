package com.fenretix.sdk.wepay.domain.bean

import android.os.Parcel
import android.os.Parcelable

/**
 * The wallet's safety switches: face pay on or off and whether it is offered, and the same for
 * password-free pay (filled from the pay code's auth items). A flag is on when it is "Y".
 */
data class WalletSafetyBean(
    val faceScanSwitch: String = "",
    val hasFaceScan: String = "",
    val freePasswordSwitch: String = "",
    val hasFreePassword: String = ""
) : Parcelable {

    fun enableFaceScan(): Boolean = hasFaceScan == "Y"

    fun switchFaceScan(): Boolean = faceScanSwitch == "Y"

    fun enableFreePassword(): Boolean = hasFreePassword == "Y"

    fun switchFreePassword(): Boolean = freePasswordSwitch == "Y"

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(faceScanSwitch)
        parcel.writeString(hasFaceScan)
        parcel.writeString(freePasswordSwitch)
        parcel.writeString(hasFreePassword)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<WalletSafetyBean> {
        @JvmStatic
        fun nullable(): WalletSafetyBean = WalletSafetyBean()

        override fun createFromParcel(parcel: Parcel): WalletSafetyBean =
            WalletSafetyBean(parcel.readString().orEmpty(), parcel.readString().orEmpty(),
                parcel.readString().orEmpty(), parcel.readString().orEmpty())

        override fun newArray(size: Int): Array<WalletSafetyBean?> = arrayOfNulls(size)
    }
}
