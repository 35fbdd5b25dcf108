/*
 * Handles the reply to a query on whether a bound card needs a verification code, then plays the
 * card list's exit animation in either case. On failure the failure cause is tracked and the
 * failure is handed to the payment UI, and the exit keeps the needKaptcha flag passed to the
 * constructor. On success loading is hidden and the flag from the result is used.
 */
package com.fenretix.sdk.wepay.platform

import com.fenretix.sdk.wepay.base.exception.Failure
import com.fenretix.sdk.wepay.base.processor.Either
import com.fenretix.sdk.wepay.domain.bean.CardType
import com.fenretix.sdk.wepay.domain.bean.QueryBindCardByTokenBean
import com.fenretix.tracker.UserBehaviorTrackService

/**
 * 查询卡是否需要验证码后，继续卡列表退出动画
 */
internal class CardItemClickHandler(
    private val paymentUI: PaymentUI,
    private val bindCardId: String,
    private val cardName: String,
    private val bankCardType: CardType,
    private val needKaptcha: Boolean
) : (Either<Failure, QueryBindCardByTokenBean>) -> Unit {

    override fun invoke(response: Either<Failure, QueryBindCardByTokenBean>) {
        response.either({ failure ->
            UserBehaviorTrackService.point(
                paymentUI.biz.code.name,
                "查询卡是否要验证码失败",
                null,
                null,
                mutableMapOf(
                    "cause" to failure.cause
                )
            )
            paymentUI.handleFailure(failure)
            // On failure the constructor's needKaptcha is reused, so the flow still moves on.
            paymentUI.startPaymentCardListOutAnimWrapper(bindCardId, cardName, bankCardType, needKaptcha)
        }) { result ->
            paymentUI.handlerLoading(false)
            paymentUI.startPaymentCardListOutAnimWrapper(
                bindCardId, cardName, bankCardType, result.needKaptcha
            )
        }
    }
}
