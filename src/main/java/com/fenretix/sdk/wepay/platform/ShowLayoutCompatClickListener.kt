/*
 * Click handler accepted when more than time ms have passed since target's last accepted click, or
 * whenever target is Checkable. It then reshows the keyboard and calls onPrimaryClipChanged, in
 * that order, both inside the shared lock.
 */
package com.fenretix.sdk.wepay.platform

import android.view.View
import android.widget.Checkable
import com.fenretix.sdk.wepay.base.extentions.lastClickTime
import com.fenretix.sdk.wepay.base.extentions.lock
import kotlin.concurrent.withLock

class ShowLayoutCompatClickListener(val target: View, val time: Long, val ui: PaymentUI) :
    View.OnClickListener {
    override fun onClick(v: View) {
        val currentTimeMillis = System.currentTimeMillis()
        // Ignore repeated clicks within the interval
        if (currentTimeMillis - target.lastClickTime > time || target is Checkable) {
            target.lastClickTime = currentTimeMillis
            lock.withLock {
                ui.showKeyboardAnim()
                // Runs after showKeyboardAnim within the same lock hold, so no other locked block
                // can run between the two.
                ui.onPrimaryClipChanged()
            }
        }
    }
}
