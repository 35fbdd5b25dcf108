package com.fenretix.sdk.wepay.platform

import com.fenretix.sdk.wepay.base.exception.Failure
import com.fenretix.sdk.wepay.base.processor.Either
import com.fenretix.sdk.wepay.domain.bean.SubmitKaptchaBean
import com.fenretix.tracker.UserBehaviorTrackService
import p.a.y.e.a.s.e.wbx.p.BizResultWithStatusListener

/**
 * Handles the result of submitting the verification code: tracks and reports
 * a failure, or passes the pay status to the listener and closes the page.
 */
class SubmitKaptchaResultHandler(
    private val ui: PaymentUI,
    private val pointLabel: String
) : (Either<Failure, SubmitKaptchaBean>) -> Unit {
    override fun invoke(sit: Either<Failure, SubmitKaptchaBean>) {
        sit.either({
            UserBehaviorTrackService.point(
                ui.biz.code.name,
                "${pointLabel}失败",
                null,
                null,
                mutableMapOf("cause" to it.cause)
            )
            ui.handleFailure(it)
            ui.handlerLoading(false)
        }, {
            // Only a BizResultWithStatusListener receives the status; a blank errorMessage falls
            // back to cause.
            ui.handleBizResultListener?.let { r ->
                (r as? BizResultWithStatusListener)?.onStatusResult(
                    it.payStatus,
                    it.errorMessage.takeIf { m -> m.isNotBlank() } ?: it.cause
                )
            }
            // Success closes the page after onSuccess, which every listener gets. Failure leaves
            // the page open.
            ui.handlerLoading(false)
            ui.handleBizResultListener?.onSuccess()
            ui.finish()
        })
    }
}
