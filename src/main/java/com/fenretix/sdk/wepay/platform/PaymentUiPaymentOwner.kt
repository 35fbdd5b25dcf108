package com.fenretix.sdk.wepay.platform

/**
 * The payment page a result belongs to, and the label its tracking points start with.
 */
class PaymentUiPaymentOwner(val paymentUi: PaymentUI, val pointLabel: String)
