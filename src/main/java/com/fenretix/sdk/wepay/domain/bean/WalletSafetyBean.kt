package com.fenretix.sdk.wepay.domain.bean

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** The wallet's safety switches: face pay on or off, and whether a face is enrolled. */
@Parcelize
data class WalletSafetyBean(
    val faceScanSwitch: String = "",
    val hasFaceScan: String = ""
) : Parcelable {
    companion object {
        @JvmStatic
        fun nullable(): WalletSafetyBean = WalletSafetyBean()
    }
}
