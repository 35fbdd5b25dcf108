/*
 * Handles a failed payment: records a tracking point named with the owner's label plus "失败"
 * (failure), with the failure's cause attached, then passes the failure to the payment UI.
 */
package com.fenretix.sdk.wepay.platform

import com.fenretix.sdk.wepay.base.exception.Failure
import com.fenretix.sdk.wepay.core.meta.KaptchaPayType
import com.fenretix.tracker.UserBehaviorTrackService

/**
 * Payment Result Failure Callback Logic.
 */
class PaymentUiPaymentFailureAction(
    private val owner: PaymentUiPaymentOwner
) : (Failure) -> Unit {
    override fun invoke(it: Failure) {
        UserBehaviorTrackService.point(owner.paymentUi.biz.code.name,
            owner.pointLabel + "失败", null, null, mutableMapOf("cause" to it.cause))
        owner.paymentUi.handleFailure(it)
        // Only the default kaptcha type replays the alert layout's top-in animation; the empty
        // action means nothing runs when it ends.
        if (owner.paymentUi.kaptchaPayType == KaptchaPayType.DEFAULT) {
            owner.paymentUi.startPaymentAlertLayoutTopInAnim(end = PaymentUiEmptyAction)
        }
    }
}
