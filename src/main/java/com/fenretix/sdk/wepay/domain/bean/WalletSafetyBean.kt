package com.fenretix.sdk.wepay.domain.bean

import android.os.Parcel
import android.os.Parcelable

/**
 * The wallet's safety switches: face pay on or off and whether it is offered, and the same for
 * password-free pay (filled from the pay code's auth items). A switch is on when it is "OPEN" (as
 * the pay code's switch), a has-flag when it is "TRUE"; both in any letter case.
 */
data class WalletSafetyBean(
    val faceScanSwitch: String = "",
    val hasFaceScan: String = "",
    val freePasswordSwitch: String = "",
    val hasFreePassword: String = ""
) : Parcelable {

    fun enableFaceScan(): Boolean = hasFaceScan.equals("TRUE", true)

    fun switchFaceScan(): Boolean = faceScanSwitch.equals("OPEN", true)

    fun enableFreePassword(): Boolean = hasFreePassword.equals("TRUE", true)

    fun switchFreePassword(): Boolean = freePasswordSwitch.equals("OPEN", true)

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
