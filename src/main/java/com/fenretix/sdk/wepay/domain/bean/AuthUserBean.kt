package com.fenretix.sdk.wepay.domain.bean

/** Answer to a real-name, id-number, phone or face authentication. */
data class AuthUserBean(
    val token: String = "",
    val status: MerchantStatus = MerchantStatus.UNKNOWN,
    val cause: String = "",
    val authStatus: MerchantStatus = MerchantStatus.UNKNOWN
)
