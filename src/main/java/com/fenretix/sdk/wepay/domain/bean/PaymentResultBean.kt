package com.fenretix.sdk.wepay.domain.bean

import com.fenretix.sdk.wepay.base.exception.ErrorCode
import com.fenretix.sdk.wepay.net.bean.Status

/** Answer to a payment confirm (recharge, transfer, withdrawal, red packet, order). */
data class PaymentResultBean(
    val status: MerchantStatus = MerchantStatus.UNKNOWN,
    val code: ErrorCode = ErrorCode.UNKNOWN,
    val errorMessage: String = "",
    val cause: String = "",
    val payStatus: Status = Status.UNKNOWN,
    val resultStatus: String = "",
    val errorCount: Int = 0
)
