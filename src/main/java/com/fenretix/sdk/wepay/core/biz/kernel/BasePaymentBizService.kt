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
import com.fenretix.sdk.wepay.net.bean.Status
import com.fenretix.sdk.wepay.platform.PaymentUI
import com.fenretix.tracker.UserBehaviorTrackService
import p.a.y.e.a.s.e.wbx.p.BizInfo
import p.a.y.e.a.s.e.wbx.p.BizResultWithStatusListener
import p.a.y.e.a.s.e.wbx.p.ForcePasswordDispatch
import p.a.y.e.a.s.e.wbx.p.ForceScanFaceDispatch
import p.a.y.e.a.s.e.wbx.p.LoadingHelper
import p.a.y.e.a.s.e.wbx.p.OptionalPaymentDispatch

open class BasePaymentBizService : BaseBizService(), BizResultWithStatusListener {

    /**
     * Fetches the card list first, then launches the payment screen. If the fetch fails, the
     * screen is still launched, with the unchanged evoke.
     */
    override fun bindBiz(streamId: Int, biz: BizInfo) {
        super.bindBiz(streamId, biz)
        FenretixContextHelper.apply {
            topActivity?.also { top ->
                if (top is PaymentUI) {
                    LoadingHelper.dismissLoading(previousActivity)
                }
            }
        }
        val evoke = biz.evoke
        MetaData.getAllCardList(evoke.token, evoke.plusBean.accountInfo.balance, evoke.payMode, null, true, false, {
            cards, amount, hasMultiCard ->
            UserBehaviorTrackService.point(bizCode.name, "${javaClass.simpleName}:获取卡片列表成功")
            // The nested copies replace only accountInfo's balance, balanceValue, hasMultiCard and
            // cardList; the rest of evoke is kept as it was.
            val evok = biz.evoke.copy(
                plusBean = biz.evoke.plusBean.copy(
                    accountInfo = biz.evoke.plusBean.accountInfo.copy(
                        balance = toAmount(amount),
                        balanceValue = toAmountValue(amount),
                        hasMultiCard = hasMultiCard,
                        cardList = cards
                    )
                )
            )

            // The stream gets the refreshed evoke before the activity is started.
            MetaData.dispatchToStream(streamId, biz, evok)
            dispatchBiz(this, streamId, biz)

        }, {
            UserBehaviorTrackService.point(bizCode.name, "${javaClass.simpleName}:获取卡片列表失败", null, null,
                mutableMapOf("cause" to it.cause))
            MetaData.dismissDialog()

            dispatchBiz(this, streamId, biz)
        })
    }

    /**
     * super first posts handlerCallback(FAILURE). Both posts go to the same work handler, so that
     * callback runs before the payment result listener.
     */
    override fun notifyFailure(failure: Failure) {
        super.notifyFailure(failure)
        kotlin.run {
            var source = failure
            source.apply {
                var status = status
                var cause = cause

                // A back-to-previous failure that wraps a user cancel reports the inner cancel's
                // status and cause, not the wrapper's.
                if (this is BizFailure.BackPrevBizFailure) {
                    if (this.failure is BizFailure.UserHandlerCancel) {
                        status = this.failure.status
                        cause = this.failure.cause
                    }
                }
                notifyPaymentResult(status, cause)
            }
        }
    }

    /**
     * The listener runs on the work thread; its return value is ignored.
     */
    override fun notifyPaymentResult(status: Status, cause: String) {
        FenretixContextHelper.kEhkWorkHandler.post(object : Runnable {
            override fun run() {
                handlePaymentResultListener(status, cause)
            }
        })
    }

    override fun onTopActivity(activity: Activity) {
        super.onTopActivity(activity)
        // 异常现场
        if (activity.isDestroyed) return

        when (activity) {
            is ForcePasswordPaymentActivity -> {
                activity.setOnHandleBizResultListener(this)
            }

            is ForceScanFacePaymentActivity -> {
                activity.setOnHandleBizResultListener(this)

            }

            is OptionalPaymentActivity -> {
                activity.setOnHandleBizResultListener(this)

            }

            else -> {
                // do nothing...
            }
        }
    }

    companion object {
        /**
         * On the main thread the activity starts at once. From any other thread, pending
         * mainHandler posts are cleared first, so only the latest dispatch runs.
         */
        private fun dispatchBiz(any: BasePaymentBizService, streamId: Int, biz: BizInfo) {
            when (biz.evoke.payMode) {
                PaymentType.WECHAT_PAY, PaymentType.ALI_PAY -> {
                    any.apply {
                        if (Looper.getMainLooper() == Looper.myLooper()) {
                            OptionalPaymentActivity.start(FenretixContextHelper.appContext,
                                streamId, biz.bizCode)
                        } else {
                            mainHandler.apply {
                                removeCallbacksAndMessages(null)
                                post(OptionalPaymentDispatch(any, streamId, biz))

                            }
                        }
                    }
                }

                PaymentType.SWIPE_FACE_PAY -> {
                    any.apply {
                        if (Looper.getMainLooper() == Looper.myLooper()) {
                            ForceScanFacePaymentActivity.start(FenretixContextHelper.appContext,
                                streamId, biz.bizCode)

                        } else {
                            mainHandler.apply {
                                removeCallbacksAndMessages(null)
                                post(ForceScanFaceDispatch(any, streamId, biz))

                            }
                        }

                    }
                }

                PaymentType.EHKNET_PASSWORD_FREE_PAY -> {

                }

                PaymentType.APP_NOT_BIO_RECOGNITION_PAY -> {}
                PaymentType.PASSWORD_PAYMENT -> {
                    any.apply {
                        if (Looper.getMainLooper() == Looper.myLooper()) {
                            ForcePasswordPaymentActivity.start(FenretixContextHelper.appContext,
                                streamId, biz.bizCode)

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
     * The default ignores the result and returns 0.
     */
    var handlePaymentResultListener : (Status, String) -> Int = {
            _, _ -> 0
    }
}
