/*
 * Click handler that reshows the payment keyboard under the shared lock. A click counts only if
 * more than time ms have passed since target's last accepted click, or always when target is
 * Checkable.
 */
package com.fenretix.sdk.wepay.platform

import android.view.View
import android.widget.Checkable
import com.fenretix.sdk.wepay.base.extentions.lastClickTime
import com.fenretix.sdk.wepay.base.extentions.lock
import kotlin.concurrent.withLock

class ShowLayoutClickListenerB(val target: View, val time: Long, val ui: PaymentUI) :
    View.OnClickListener {
    override fun onClick(v: View) {
        val currentTimeMillis = System.currentTimeMillis()
        // Ignore repeated clicks within the interval
        if (currentTimeMillis - target.lastClickTime > time || target is Checkable) {
            // Stamped only for accepted clicks, so dropped clicks never push the window further
            // out.
            target.lastClickTime = currentTimeMillis
            lock.withLock {
                ui.showKeyboardAnim()
            }
        }
    }
}
