package com.fenretix.sdk.wepay.domain.bean

import com.fenretix.sdk.wepay.base.exception.ErrorCode

/** Answer to the merchant pay-password check; the counts stay strings. */
data class CheckPwdResultBean(
    val cause: String = "",
    val code: ErrorCode = ErrorCode.UNKNOWN,
    val errorCount: String = "",
    val freezeCount: String = "",
    val merchantId: String = "",
    val orderStatus: MerchantStatus = MerchantStatus.UNKNOWN,
    val retryTime: String = "",
    val status: MerchantStatus = MerchantStatus.UNKNOWN,
    val walletId: String = ""
)
