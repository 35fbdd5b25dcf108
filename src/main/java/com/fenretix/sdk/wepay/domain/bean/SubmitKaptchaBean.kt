package com.fenretix.sdk.wepay.domain.bean

import com.fenretix.sdk.wepay.net.bean.Status

/** Answer to the SMS code sent to confirm a payment. */
data class SubmitKaptchaBean(
    val requestId: String = "",
    val serialNumber: String = "",
    val payStatus: Status = Status.UNKNOWN,
    val errorMessage: String = "",
    val cause: String = "",
    val orderStatus: MerchantStatus = MerchantStatus.UNKNOWN
)
