package com.fenretix.sdk.wepay.domain.bean

/** The authentication items a business needs. */
data class AuthSourceBean(
    val status: MerchantStatus = MerchantStatus.UNKNOWN,
    val cause: String = "",
    val authItems: List<String> = emptyList()
)
