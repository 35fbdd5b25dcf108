/*
 * Specialises the base service for payments. bindBiz loads the card list, rebuilds the evoke data
 * with the new balance and cards, and pushes it to the stream. It then opens the payment activity
 * that matches the pay mode. Payment activities that come to the top are handed this service as
 * their result listener. Failures are turned into a status and cause, which
 * handlePaymentResultListener receives on the work handler.
 */
package com.fenretix.sdk.wepay.core.biz.kernel

import android.app.Activity
import android.os.Looper
import com.fenretix.sdk.wepay.base.exception.BizFailure
import com.fenretix.sdk.wepay.base.exception.Failure
import com.fenretix.sdk.wepay.base.extentions.toAmount
import com.fenretix.sdk.wepay.base.extentions.toAmountValue
import com.fenretix.sdk.wepay.core.installer.FenretixContextHelper
import com.fenretix.sdk.wepay.core.meta.MetaData
import com.fenretix.sdk.wepay.features.payment.ForcePasswordPaymentActivity
import com.fenretix.sdk.wepay.features.payment.ForceScanFacePaymentActivity
import com.fenretix.sdk.wepay.features.payment.OptionalPaymentActivity
import com.fenretix.sdk.wepay.net.bean.PayAuthType
import com.fenretix.sdk.wepay.net.bean.Status
import com.fenretix.sdk.wepay.platform.PaymentUI
import com.fenretix.sdk.wepay.platform.UI
import com.fenretix.tracker.UserBehaviorTrackService
import p.a.y.e.a.s.e.wbx.p.BizInfo
import p.a.y.e.a.s.e.wbx.p.BizResultWithStatusListener
import p.a.y.e.a.s.e.wbx.p.ForcePasswordDispatch
import p.a.y.e.a.s.e.wbx.p.ForceScanFaceDispatch
import p.a.y.e.a.s.e.wbx.p.LoadingHelper
import p.a.y.e.a.s.e.wbx.p.OptionalPaymentDispatch

open class BasePaymentBizService : BaseBizService(), BizResultWithStatusListener {

    override fun bindBiz(streamId: Int, biz: BizInfo) {
        super.bindBiz(streamId, biz)
        FenretixContextHelper.apply {
            getTopActivity()?.also { top ->
                if (top is PaymentUI) {
                    // Loading is hidden on the previous activity, not on the PaymentUI that is on
                    // top.
                    LoadingHelper.hideLoading(getPreviousActivity())
                }
            }
        }
        val evoke = biz.evoke
        MetaData.getAllCardList(evoke.token, evoke.plusBean.accountInfo.balance, evoke.payMode, null, true, false, {
            cards, amount, hasMultiCard ->
            UserBehaviorTrackService.point(bizCode.name, "${javaClass.simpleName}:获取卡片列表成功")
            // Nested copy calls replace only balance, balanceValue, supportCredit and cardList and
            // keep every other evoke field.
            val evok = biz.evoke.copy(
                plusBean = biz.evoke.plusBean.copy(
                    accountInfo = biz.evoke.plusBean.accountInfo.copy(
                        balance = amount.toAmount(),
                        balanceValue = amount.toAmountValue(),
                        supportCredit = hasMultiCard,
                        cardList = cards
                    )
                )
            )

            // The updated evoke is sent to the stream before the activity is started, so the
            // screen can read the fresh card data.
            MetaData.dispatchToStream(streamId, biz, evok)
            dispatchBiz(this, streamId, biz)

        }, {
            UserBehaviorTrackService.point(bizCode.name, "${javaClass.simpleName}:获取卡片列表失败", null, null,
                mutableMapOf("cause" to it.cause))
            // If loading the card list fails, the dialog is dismissed but the payment screen still
            // opens with the unchanged evoke.
            MetaData.dismissDialog()

            dispatchBiz(this, streamId, biz)
        })
    }

    override fun onFailure(failure: Failure) {
        // super posts handlerCallback first; onStatusResult posts later to the same handler, so
        // the generic callback runs before the payment listener.
        super.onFailure(failure)
        kotlin.run {
            var source = failure
            source.apply {
                var status = status
                var cause = cause

                // For example, a BackPrevBizFailure wrapping UserHandlerCancel reports the inner
                // status and cause; any other failure reports its own.
                if (this is BizFailure.BackPrevBizFailure) {
                    if (this.failure is BizFailure.UserHandlerCancel) {
                        status = this.failure.status
                        cause = this.failure.cause
                    }
                }
                onStatusResult(status, cause)
            }
        }
    }

    override fun onStatusResult(status: Status, cause: String) {
        FenretixContextHelper.kEhkWorkHandler.post(object : Runnable {
            override fun run() {
                handlePaymentResultListener(status, cause)
            }
        })
    }

    /**
     * super may already have unregistered this service; attaching the listener below does not
     * depend on that.
     */
    override fun onTopActivity(activity: Activity) {
        super.onTopActivity(activity)
        // 异常现场
        if (activity.isDestroyed) return

        when (activity) {
            is ForcePasswordPaymentActivity -> {
                // The activity's results come back to this service and end in
                // handlePaymentResultListener.
                activity.handleBizResultListener = this
            }

            is ForceScanFacePaymentActivity -> {
                activity.handleBizResultListener = this

            }

            is OptionalPaymentActivity -> {
                activity.handleBizResultListener = this

            }

            else -> {
                // do nothing...
            }
        }
    }

    companion object {
        /**
         * The service is passed in explicitly because the companion has no instance of its own.
         */
        private fun dispatchBiz(any: BasePaymentBizService, streamId: Int, biz: BizInfo) {
            // PAY_PASSWORD and FACE_SCAN open OptionalPaymentActivity, FORCE_FACE_SCAN opens
            // ForceScanFacePaymentActivity, and FORCE_PAY_PASSWORD opens
            // ForcePasswordPaymentActivity.
            when (biz.evoke.payMode) {
                PayAuthType.PAY_PASSWORD, PayAuthType.FACE_SCAN -> {
                    any.apply {
                        // On the main thread the activity starts at once; otherwise the launch is
                        // posted to mainHandler.
                        if (Looper.getMainLooper() == Looper.myLooper()) {
                            UI.start(FenretixContextHelper.appContext, OptionalPaymentActivity::class.java,
                                streamId, biz.code)
                        } else {
                            mainHandler.apply {
                                // Clears earlier queued launches, so two quick dispatches from
                                // worker threads start only the latest one.
                                removeCallbacksAndMessages(null)
                                post(OptionalPaymentDispatch(any, streamId, biz))

                            }
                        }
                    }
                }

                PayAuthType.FORCE_FACE_SCAN -> {
                    any.apply {
                        if (Looper.getMainLooper() == Looper.myLooper()) {
                            UI.start(FenretixContextHelper.appContext, ForceScanFacePaymentActivity::class.java,
                                streamId, biz.code)

                        } else {
                            mainHandler.apply {
                                removeCallbacksAndMessages(null)
                                post(ForceScanFaceDispatch(any, streamId, biz))

                            }
                        }

                    }
                }

                // No activity is opened for these modes.
                PayAuthType.FINGERPRINT, PayAuthType.UNKNOWN -> {}
                PayAuthType.FORCE_PAY_PASSWORD -> {
                    any.apply {
                        if (Looper.getMainLooper() == Looper.myLooper()) {
                            UI.start(FenretixContextHelper.appContext, ForcePasswordPaymentActivity::class.java,
                                streamId, biz.code)

                        } else {
                            mainHandler.apply {
                                removeCallbacksAndMessages(null)
                                post(ForcePasswordDispatch(any, streamId, biz))
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * The default ignores the status and returns 0 until a caller replaces it.
     */
    var handlePaymentResultListener : (Status, String) -> Int = {
            _, _ -> 0
    }
}
