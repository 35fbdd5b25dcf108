package com.fenretix.sdk.wepay.platform

import com.fenretix.sdk.wepay.base.exception.Failure

/**
 * The failure side of PaymentResultHandler: runs the payment failure action for its page and
 * tracking label.
 */
class PaymentFailureHandler(private val handler: PaymentResultHandler) : (Failure) -> Unit {
    override fun invoke(failure: Failure) {
        PaymentUiPaymentFailureAction(PaymentUiPaymentOwner(handler.ui, handler.pointLabel)).invoke(failure)
    }
}
