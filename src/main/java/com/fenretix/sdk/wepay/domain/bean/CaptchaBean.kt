package com.fenretix.sdk.wepay.domain.bean

/** Answer to an SMS code request: the code's id. */
data class CaptchaBean(
    val kaptchaId: String = "",
    val status: MerchantStatus = MerchantStatus.UNKNOWN,
    val cause: String = ""
)
