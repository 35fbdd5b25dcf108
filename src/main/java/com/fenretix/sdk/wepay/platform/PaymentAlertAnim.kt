package com.fenretix.sdk.wepay.platform

/**
 * The slide of a payment page's alert layout; its start step shows the layout.
 */
internal class PaymentAlertAnim(val paymentUI: PaymentUI)
