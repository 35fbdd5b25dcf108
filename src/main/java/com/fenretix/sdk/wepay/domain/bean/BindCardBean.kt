package com.fenretix.sdk.wepay.domain.bean

import com.fenretix.sdk.wepay.base.exception.ErrorCode

/** Answer to a card bind, confirm or unbind. */
data class BindCardBean(
    val cause: String = "",
    val bindStatus: MerchantStatus = MerchantStatus.UNKNOWN,
    val kaptchaId: String = "",
    val bindCardId: String = "",
    val status: MerchantStatus = MerchantStatus.UNKNOWN,
    val code: ErrorCode = ErrorCode.UNKNOWN,
    val cardType: CardType = CardType.UNKNOWN,
    val bankName: String = "",
    val token: String = "",
    val needRedirect: String = "",
    val redirectUrl: String = ""
)
