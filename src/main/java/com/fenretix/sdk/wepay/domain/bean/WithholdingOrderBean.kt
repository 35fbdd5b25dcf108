package com.fenretix.sdk.wepay.domain.bean

/** A withdrawal: amount, fee and what arrives; Null stands for a missing order. */
open class WithholdingOrderBean(
    val feeAmount: String = "",
    val amount: String = "",
    val arrivalAmount: String = ""
) {
    class Null : WithholdingOrderBean()
}
