package com.fenretix.sdk.wepay.domain.bean

import com.fenretix.sdk.wepay.base.exception.ErrorCode

/** Answer to switching face pay on or off. */
data class FaceSwitchResultInfoBean(
    val deviceNo: String = "",
    val faceScanSwitch: String = "",
    val merchantId: String = "",
    val status: MerchantStatus = MerchantStatus.UNKNOWN,
    val code: ErrorCode = ErrorCode.UNKNOWN,
    val cause: String = "",
    val walletId: String = ""
)
