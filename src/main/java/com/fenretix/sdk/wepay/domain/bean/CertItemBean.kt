package com.fenretix.sdk.wepay.domain.bean

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** A device that holds a certificate of this wallet: its number, name and system version. */
@Parcelize
data class CertItemBean(
    val deviceNo: String = "",
    val deviceDesc: String = "",
    val osVersion: String = ""
) : Parcelable
