/*
 * Start callback that makes the payment alert layout visible when the animation begins, looking
 * the view up through the anim's payment UI on each call.
 */
package com.fenretix.sdk.wepay.platform

import android.animation.Animator
import android.widget.LinearLayout
import com.fenretix.sdk.wepay.R
import com.fenretix.sdk.wepay.base.extentions.visible

/**
 * 动画开始时显示支付弹窗布局
 */
internal class PaymentAlertAnimStart(private val anim: PaymentAlertAnim) : (Animator) -> Unit {

    override fun invoke(animator: Animator) {
        anim.paymentUI.findViewById<LinearLayout>(R.id.paymentAlertLayout).visible()
    }
}
