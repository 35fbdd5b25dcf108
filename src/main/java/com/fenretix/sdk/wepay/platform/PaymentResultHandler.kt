/*
 * Hands both handlers to Either.either; PaymentResultBeanHandler, typed on PaymentResultBean,
 * takes the success value, and both read ui and pointLabel from here.
 */
package com.fenretix.sdk.wepay.platform

import com.fenretix.sdk.wepay.base.exception.Failure
import com.fenretix.sdk.wepay.base.processor.Either
import com.fenretix.sdk.wepay.domain.bean.PaymentResultBean

class PaymentResultHandler(
    val ui: PaymentUI,
    val pointLabel: String
) : (Either<out Failure, PaymentResultBean>) -> Unit {
    override fun invoke(sit: Either<out Failure, PaymentResultBean>) {
        sit.either(PaymentFailureHandler(this), PaymentResultBeanHandler(this))
    }
}
