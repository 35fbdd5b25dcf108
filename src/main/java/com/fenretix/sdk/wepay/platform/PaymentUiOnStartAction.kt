/*
 * When invoked, shows the layout for the payment UI's current payment mode, passing the keyboard
 * slide-in animation as that call's callback.
 */
package com.fenretix.sdk.wepay.platform

/**
 * {@see PaymentUI.onStart}.
 */
class PaymentUiOnStartAction(
    private val paymentUi: PaymentUI
) : () -> Unit {
    override fun invoke() {
        paymentUi.showLayoutByPayAuthTypeCompat(paymentUi.paymentMode) {
            paymentUi.showKeyboardAnim()
        }
    }
}
