package com.fenretix.sdk.wepay.domain.bean

/** Answer to the certificate SMS request: the SMS id and the masked user details. */
data class AuthSmsResultBean(
    val status: MerchantStatus = MerchantStatus.UNKNOWN,
    val kaptchaId: String = "",
    val cause: String = "",
    val idCardNoDesc: String = "",
    val nameDesc: String = "",
    val mobileDesc: String = ""
)
