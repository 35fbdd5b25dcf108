/*
 * Turns a PaymentResultBean into what the payment page does next. It clears the loading state,
 * then branches on the result code. Four codes each record a failure point with the code and
 * cause, then show a dialog. From there the user can retry, relaunch the payment page, start the
 * forget-password flow or add a card, and the page stays open. Any other code records a success
 * point with the merchant status, reports the outcome to handleBizResultListener and finishes the
 * page. Everything it touches is reached through handler.ui, and the tracking label comes from
 * handler.pointLabel.
 */
package com.fenretix.sdk.wepay.platform

import android.view.ContextThemeWrapper
import com.fenretix.sdk.wepay.base.exception.BizFailure
import com.fenretix.sdk.wepay.base.exception.ErrorCode
import com.fenretix.sdk.wepay.core.meta.CheckPasswordType
import com.fenretix.sdk.wepay.core.meta.Evoke
import com.fenretix.sdk.wepay.core.meta.KaptchaPayType
import com.fenretix.sdk.wepay.domain.bean.MerchantStatus
import com.fenretix.sdk.wepay.domain.bean.PaymentResultBean
import com.fenretix.sdk.wepay.features.payment.ForcePasswordPaymentActivity
import com.fenretix.sdk.wepay.features.payment.ForceScanFacePaymentActivity
import com.fenretix.sdk.wepay.features.payment.OptionalPaymentActivity
import com.fenretix.sdk.wepay.net.bean.PayAuthType
import com.fenretix.tracker.UserBehaviorTrackService
import wbx.core.ServiceLocator
import p.a.y.e.a.s.e.wbx.p.BizInfo
import p.a.y.e.a.s.e.wbx.p.BizResultWithStatusListener
import p.a.y.e.a.s.e.wbx.p.EvokeMerger
import p.a.y.e.a.s.e.wbx.p.ForgetPasswordBizStream
import p.a.y.e.a.s.e.wbx.p.HideApiService

/**
 * Function object over PaymentResultBean, so PaymentResultHandler can pass it straight to
 * Either.either; it keeps no state of its own beyond the owning handler.
 */
class PaymentResultBeanHandler(private val handler: PaymentResultHandler) :
    (PaymentResultBean) -> Unit {
    override fun invoke(it: PaymentResultBean) {
        // Runs before any branch, including the early return in the verification-code case, so no
        // path leaves the loading state on.
        handler.ui.handlerLoading(false)
        when (it.code) {
            // Tracked with pointLabel plus 失败 (failure). The cancel action, labelled 重试 (retry),
            // resumes authentication, and the confirm action, labelled 忘记密码 (forgot password),
            // starts the forget-password flow.
            ErrorCode.EJ0000302 -> {// EJ0000302
                UserBehaviorTrackService.point(
                    handler.ui.biz.code.name, handler.pointLabel + "失败", null, null,
                    mutableMapOf("code" to "EJ0000302", "cause" to it.cause)
                )
                // A new dialog replaces whatever alert2ChooseDialog held, so the listener setters
                // below attach to this one.
                handler.ui.alert2ChooseDialog = Alert2ChooseDialog()
                handler.ui.alert2ChooseDialog?.showMessage(handler.ui, it.cause, "重试", "忘记密码")
                handler.ui.alert2ChooseDialog?.setOnCancleClickListener(object :
                    Alert2ChooseDialog.OnCancelClickListener {
                    override fun cancel(msg: String?) {
                        // Picks by biz.evoke.payMode, while the EJ0000120 and EJ0000121 branches
                        // pick by ui.paymentMode. Both face-scan modes go back through
                        // grantFacePermissionToSilentLivenessPage; any other mode reshows the
                        // keyboard.
                        when (handler.ui.biz.evoke.payMode) {
                            PayAuthType.FACE_SCAN,
                            PayAuthType.FORCE_FACE_SCAN -> {
                                handler.ui.grantFacePermissionToSilentLivenessPage()
                            }
                            else -> {
                                handler.ui.showKeyboardAnim()
                            }
                        }
                    }
                })
                handler.ui.alert2ChooseDialog?.setOnConfirmClickListener(object :
                    Alert2ChooseDialog.OnConfirmClickListener {
                    override fun confirm(msg: String?) {
                        // The stream's own evoke carries checkPwdType FORGET_PAYMENT_PASSWORD, and
                        // it is started through the HideApiService that ServiceLocator resolves.
                        val hideApiService = ServiceLocator.resolve(HideApiService::class.java)
                        // Forget-password flow started from this page
                        val forgetPasswordBizStream = ForgetPasswordBizStream(
                            handler.ui.biz.evoke.copy(
                                checkPwdType = CheckPasswordType.FORGET_PAYMENT_PASSWORD
                            )
                        )
                        // This evoke is biz.evoke as it is, without the stream's check type.
                        forgetPasswordBizStream.bizInfo =
                            BizInfo(
                                handler.ui.biz.code,
                                EvokeMerger.merge(
                                    Evoke.empty(),
                                    handler.ui.biz.evoke
                                ),
                                null,
                                null
                            )
                        // targetClass is the current page's class. bizInfo and targetClass are
                        // both assigned before start, so the stream already carries them when it
                        // is handed over.
                        forgetPasswordBizStream.targetClass =
                            handler.ui.javaClass as Class<out ContextThemeWrapper>
                        hideApiService.start(forgetPasswordBizStream)
                        // After the stream starts, face-scan modes replay the payment alert
                        // layout's top-in animation with an empty callback; password modes leave
                        // the page as it is.
                        when (handler.ui.biz.evoke.payMode) {
                            PayAuthType.FACE_SCAN,
                            PayAuthType.FORCE_FACE_SCAN -> {
                                handler.ui.startPaymentAlertLayoutTopInAnim { }
                            }
                            else -> {
                            }
                        }
                    }
                })
            }
            // Tracked like the other failures, then showTryAgainScanFaceDialog gets the title
            // 抱歉，没有认出你来 (sorry, you were not recognised) and the result's cause as message.
            ErrorCode.EJ0000312 -> {// EJ0000312
                UserBehaviorTrackService.point(
                    handler.ui.biz.code.name, handler.pointLabel + "失败", null, null,
                    mutableMapOf("code" to "EJ0000312", "cause" to it.cause)
                )
                handler.ui.showTryAgainScanFaceDialog("抱歉，没有认出你来", it.cause)
            }
            // Only the confirm action, labelled 确定 (OK), is wired here.
            ErrorCode.EJ0000120 -> { // EJ0000120
                UserBehaviorTrackService.point(
                    handler.ui.biz.code.name, handler.pointLabel + "失败", null, null,
                    mutableMapOf("code" to "EJ0000120", "cause" to it.cause)
                )
                handler.ui.alert2ChooseDialog = Alert2ChooseDialog()
                handler.ui.alert2ChooseDialog?.showMessage(handler.ui, it.cause, "", "确定")
                handler.ui.alert2ChooseDialog?.setOnConfirmClickListener(object :
                    Alert2ChooseDialog.OnConfirmClickListener {
                    override fun confirm(msg: String?) {
                        // Relaunches the payment page matching ui.paymentMode with the same
                        // streamId and biz.code. PAY_PASSWORD and FACE_SCAN share
                        // OptionalPaymentActivity, and each forced mode has its own activity. Any
                        // other mode does nothing, and this page is not finished here.
                        when (handler.ui.paymentMode) {
                            PayAuthType.PAY_PASSWORD,
                            PayAuthType.FACE_SCAN -> {
                                OptionalPaymentActivity.Companion.Launcher.start(
                                    handler.ui,
                                    handler.ui.streamId,
                                    handler.ui.biz.code
                                )
                            }
                            PayAuthType.FORCE_PAY_PASSWORD -> {
                                ForcePasswordPaymentActivity.Companion.Launcher.start(
                                    handler.ui,
                                    handler.ui.streamId,
                                    handler.ui.biz.code
                                )
                            }
                            PayAuthType.FORCE_FACE_SCAN -> {
                                ForceScanFacePaymentActivity.Companion.Launcher.start(
                                    handler.ui,
                                    handler.ui.streamId,
                                    handler.ui.biz.code
                                )
                            }
                            else -> {
                            }
                        }
                    }
                })
            }
            // The cancel action, labelled 确定 (OK), relaunches the payment page by ui.paymentMode
            // with the same mapping as the EJ0000120 branch. The confirm action, labelled 绑卡 (add
            // card), leaves for the add-card flow.
            ErrorCode.EJ0000121 -> {// EJ0000121
                UserBehaviorTrackService.point(
                    handler.ui.biz.code.name, handler.pointLabel + "失败", null, null,
                    mutableMapOf("code" to "EJ0000121", "cause" to it.cause)
                )
                handler.ui.alert2ChooseDialog = Alert2ChooseDialog()
                handler.ui.alert2ChooseDialog?.showMessage(handler.ui, it.cause, "确定", "绑卡")
                handler.ui.alert2ChooseDialog?.setOnCancleClickListener(object :
                    Alert2ChooseDialog.OnCancelClickListener {
                    override fun cancel(msg: String?) {
                        when (handler.ui.paymentMode) {
                            PayAuthType.FACE_SCAN -> {
                                OptionalPaymentActivity.Companion.Launcher.start(
                                    handler.ui,
                                    handler.ui.streamId,
                                    handler.ui.biz.code
                                )
                            }
                            PayAuthType.PAY_PASSWORD -> {
                                OptionalPaymentActivity.Companion.Launcher.start(
                                    handler.ui,
                                    handler.ui.streamId,
                                    handler.ui.biz.code
                                )
                            }
                            PayAuthType.FORCE_PAY_PASSWORD -> {
                                ForcePasswordPaymentActivity.Companion.Launcher.start(
                                    handler.ui,
                                    handler.ui.streamId,
                                    handler.ui.biz.code
                                )
                            }
                            PayAuthType.FORCE_FACE_SCAN -> {
                                ForceScanFacePaymentActivity.Companion.Launcher.start(
                                    handler.ui,
                                    handler.ui.streamId,
                                    handler.ui.biz.code
                                )
                            }
                            else -> {
                            }
                        }
                    }
                })
                handler.ui.alert2ChooseDialog?.setOnConfirmClickListener(object :
                    Alert2ChooseDialog.OnConfirmClickListener {
                    override fun confirm(msg: String?) {
                        // toAddCard runs before finish, so the add-card step is launched while
                        // this page is still alive.
                        handler.ui.toAddCard()
                        handler.ui.finish()
                    }
                })
            }
            else -> {
                // Every code not matched above counts as a success point, with the merchant status
                // in the map instead of code and cause; the status then decides what the listener
                // hears.
                UserBehaviorTrackService.point(
                    handler.ui.biz.code.name,
                    handler.pointLabel + "成功",
                    mutableMapOf("status" to it.status)
                )
                when (it.status) {
                    MerchantStatus.CANCEL -> {
                        // Message rule shared by every branch below: errorMessage unless it is
                        // blank, else cause. For example, errorMessage "  " with cause "timeout"
                        // yields "timeout".
                        handler.ui.handleBizResultListener?.onFailure(
                            BizFailure.UserHandlerCancel(
                                handler.ui.biz.code,
                                it.errorMessage.takeIf { s -> s.isNotBlank() } ?: it.cause
                            )
                        )
                    }
                    MerchantStatus.SUCCESS -> {
                        when {
                            // With a non-DEFAULT kaptchaPayType, a NEED_KAPTCHA resultStatus keeps
                            // the page open. Any other resultStatus gets the same notifications as
                            // the DEFAULT branch.
                            handler.ui.kaptchaPayType != KaptchaPayType.DEFAULT -> {
                                if (it.resultStatus == "NEED_KAPTCHA") {
                                    // A verification code is still required: stay on this page
                                    handler.ui.kaptchaPayType = KaptchaPayType.KAPTCHA_COFIRM
                                    handler.ui.showLayoutByPayAuthTypeCompat(
                                        handler.ui.paymentMode,
                                        ShowLayoutCompatCallback
                                    )
                                    // Returning skips both listener calls and the finish at the
                                    // end, leaving kaptchaPayType at KAPTCHA_COFIRM and the layout
                                    // redrawn for the current paymentMode.
                                    return
                                }
                                // onStatusResult reaches only listeners that implement
                                // BizResultWithStatusListener. onSuccess is called on any
                                // listener either way.
                                handler.ui.handleBizResultListener?.let { listener ->
                                    (listener as? BizResultWithStatusListener)?.let { listener2 ->
                                        listener2.onStatusResult(
                                            it.payStatus,
                                            it.errorMessage.takeIf { s -> !s.isNullOrBlank() }
                                                ?: it.cause
                                        )
                                    }
                                }
                                // Comes after onStatusResult, so a status-aware listener sees the
                                // pay status before the success callback.
                                handler.ui.handleBizResultListener?.onSuccess()
                            }
                            else -> {
                                handler.ui.handleBizResultListener?.let { listener ->
                                    (listener as? BizResultWithStatusListener)?.let { listener2 ->
                                        listener2.onStatusResult(
                                            it.payStatus,
                                            it.errorMessage.takeIf { s -> s.isNotBlank() } ?: it.cause
                                        )
                                    }
                                }
                                handler.ui.handleBizResultListener?.onSuccess()
                            }

                        }
                    }
                    else -> {
                        // Any status other than CANCEL and SUCCESS is reported as UnknownFailure,
                        // using the same message rule.
                        handler.ui.handleBizResultListener?.onFailure(
                            BizFailure.UnknownFailure(
                                handler.ui.biz.code,
                                it.errorMessage.takeIf { s -> s.isNotBlank() } ?: it.cause
                            )
                        )
                    }
                }
                // Reached after every status, so in this branch only the NEED_KAPTCHA return keeps
                // the page open; with no listener set, the page still finishes without notifying
                // anyone.
                handler.ui.finish()
            }
        }
    }
}
