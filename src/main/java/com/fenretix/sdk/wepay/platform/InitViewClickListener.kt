/*
 * Debounced click handler that reports a user cancellation to the payment UI's business result
 * listener, wrapped as a back-to-previous failure.
 */
package com.fenretix.sdk.wepay.platform

import android.view.View
import android.widget.Checkable
import android.widget.FrameLayout
import com.fenretix.sdk.wepay.base.exception.BizFailure
import com.fenretix.sdk.wepay.base.extentions.lastClickTime
import com.fenretix.sdk.wepay.base.extentions.lock

/**
 * 点击后通知业务结果监听器用户已取消
 */
internal class InitViewClickListener(
    private val target: View,
    private val time: Long,
    private val paymentUI: PaymentUI
) : View.OnClickListener {
    override fun onClick(v: View?) {
        val currentTimeMillis = System.currentTimeMillis()
        // A click is dropped if it comes within time milliseconds of the view's last accepted
        // click, unless the view is Checkable; with time 500 and the last click at 1000, a click
        // at 1400 is ignored.
        if (currentTimeMillis - target.lastClickTime > time || target is Checkable) {
            target.lastClickTime = currentTimeMillis
            // The shared lock is held while the listener is notified, and finally releases it even
            // if the listener throws.
            lock.lock()
            try {
                val targetView = target as FrameLayout
                val listener = paymentUI.handleBizResultListener
                if (listener != null) {
                    val cancel = BizFailure.UserHandlerCancel(paymentUI.biz.code, "用户取消了")
                    listener.onFailure(BizFailure.BackPrevBizFailure(cancel))
                }
            } finally {
                lock.unlock()
            }
        }
    }
}
