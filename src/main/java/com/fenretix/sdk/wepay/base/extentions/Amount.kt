/*
 * Formats amounts held in hundredths as two-decimal strings by dividing by 100, and rounds doubles
 * to two decimals half-up.
 */
package com.fenretix.sdk.wepay.base.extentions

import java.math.BigDecimal
import java.math.RoundingMode
import java.text.DecimalFormat

/**
 * Amount format: the value divided by 100, with two decimals
 */
object Amount {

    private val decimalFormat = DecimalFormat("0.00")

    fun format(amount: Double): String {
        // Example: 1234.0 becomes 12.34 and formats as "12.34".
        return decimalFormat.format(BigDecimal(amount).setScale(2).toDouble() / 100)
    }

    fun format(amount: String): String {
        return decimalFormat.format(BigDecimal(amount).setScale(2).toDouble() / 100)
    }

    fun towScale(amount: Double): Double {
        return BigDecimal(amount).setScale(2, RoundingMode.HALF_UP).toDouble()
    }
}
