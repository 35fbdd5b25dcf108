package com.fenretix.sdk.wepay.domain.bean

/** The state of a card bind order. */
data class BindQueryResultInfoBean(
    val bankCardNumber: String = "",
    val bankName: String = "",
    val bindCardId: String = "",
    val bindStatus: String = "",
    val cardType: CardType = CardType.UNKNOWN,
    val deviceNo: String = "",
    val isRoot: String = "",
    val merchantId: String = "",
    val name: String = "",
    val status: MerchantStatus = MerchantStatus.UNKNOWN,
    val token: String = "",
    val walletId: String = ""
)
