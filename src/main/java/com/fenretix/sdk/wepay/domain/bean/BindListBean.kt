package com.fenretix.sdk.wepay.domain.bean

/** The bound cards and the balance; isMergerQuery when the balance is listed among them. */
data class BindListBean(
    val balance: String = "",
    val queryStatus: MerchantStatus = MerchantStatus.UNKNOWN,
    val cause: String = "",
    val status: MerchantStatus = MerchantStatus.UNKNOWN,
    val availBankCardType: AvailBankCardType = AvailBankCardType.UNKNOWN,
    val bindCards: List<CardBean> = emptyList(),
    val isMergerQuery: Boolean = false
)
