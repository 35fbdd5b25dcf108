/*
 * Debounced click handler that passes its fixed smsCode to the click callback.
 */
package com.fenretix.sdk.wepay.platform

import android.view.View
import android.widget.Checkable
import com.fenretix.sdk.wepay.base.extentions.lastClickTime
import com.fenretix.sdk.wepay.base.extentions.lock

/**
 * 在间隔时间内忽略重复点击，点击后回调短信验证码
 */
internal class SmsCodeClickListener(
    private val target: View,
    private val time: Long,
    private val click: (smsCode: String) -> Unit,
    private val smsCode: String
) : View.OnClickListener {

    override fun onClick(v: View?) {
        val currentTimeMillis = System.currentTimeMillis()
        // A click is accepted only if more than time milliseconds have passed since the view's
        // last accepted click, or if the view is Checkable; the timestamp is stored on the view.
        if (currentTimeMillis - target.lastClickTime > time || target is Checkable) {
            target.lastClickTime = currentTimeMillis
            // The shared lock is held during the callback and released in finally.
            lock.lock()
            try {
                click(smsCode)
            } finally {
                lock.unlock()
            }
        }
    }
}
