package com.fenretix.sdk.wepay.domain.bean

/** The kind of a payment card; an unmatched server value is UNKNOWN (toBankCardType). */
enum class CardType(val desc: String) {
    DEBIT_CARD("储蓄卡"),
    CREDIT_CARD("信用卡"),
    BALANCE("余额"),
    UNKNOWN("")
}
