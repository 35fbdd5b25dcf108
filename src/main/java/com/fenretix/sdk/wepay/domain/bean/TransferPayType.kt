/*
 * Lists transfer payment methods, each pairing a code string with a display label.
 */
package com.fenretix.sdk.wepay.domain.bean

/**
 * 转账时支付方式
 */
enum class TransferPayType(val type: String, val desc: String) {
    BALANCE("BALANCE", "余额"),
    BANK_CARD("BANK_CARD", "银行卡"),
    /**
     * An empty code stands for no payment method restriction.
     */
    UNLIMITED("", "无限制")

}
