package com.fenretix.sdk.wepay.domain.bean

import com.fenretix.sdk.wepay.base.exception.ErrorCode

/** Answer to setting or checking the pay password; safeStatus tells whether it passed. */
data class CheckPasswordBean(
    val status: MerchantStatus = MerchantStatus.UNKNOWN,
    val code: ErrorCode = ErrorCode.UNKNOWN,
    val cause: String = "",
    val safeStatus: MerchantStatus = MerchantStatus.UNKNOWN,
    val errorCount: Int = 0
)
