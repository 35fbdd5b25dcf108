package com.fenretix.sdk.wepay.domain.bean

/** Answer to the id-card photo upload. */
data class IdCardPicSubmitResultBean(
    val orderStatus: MerchantStatus = MerchantStatus.UNKNOWN,
    val tipsMessage: String = ""
)
