/*
 * Extension shortcuts to Amount; a blank string becomes "0.00" instead of reaching the BigDecimal
 * parse.
 */
@file:JvmName("AmountX")

package com.fenretix.sdk.wepay.base.extentions

fun Double.toAmount(): String {
    return Amount.format(this)
}

fun String.toAmount(): String {
    return if (this.isBlank()) {
        "0.00"
    } else {
        Amount.format(this)
    }

}

fun Double.toTowScale(): Double {
    return Amount.towScale(this)
}
