/*
 * Re-shows the layout for the current payment mode and passes the keyboard animation as the
 * callback to run afterward.
 */
package com.fenretix.sdk.wepay.platform

/**
 * 按支付方式重新显示布局，完成后显示键盘动画
 */
class OnNewIntentAction(private val paymentUI: PaymentUI) : () -> Unit {

    override fun invoke() {
        paymentUI.showLayoutByPayAuthTypeCompat(paymentUI.paymentMode) {
            paymentUI.showKeyboardAnim()
        }
    }
}
