package com.fenretix.sdk.wepay.platform

import android.view.View
import android.widget.Checkable
import com.fenretix.sdk.wepay.base.extentions.getLastClickTime
import com.fenretix.sdk.wepay.base.extentions.lock
import com.fenretix.sdk.wepay.base.extentions.setLastClickTime
import kotlin.concurrent.withLock

class ShowLayoutCompatClickListener(val target: View, val time: Long, val ui: PaymentUI) :
    View.OnClickListener {
    override fun onClick(v: View) {
        val currentTimeMillis = System.currentTimeMillis()
        // Ignore repeated clicks within the interval
        if (currentTimeMillis - target.getLastClickTime() > time || target is Checkable) {
            target.setLastClickTime(currentTimeMillis)
            // The shared lock keeps the keyboard animation and the clip-change handling together,
            // in that order, with no other locked work between them.
            lock.withLock {
                ui.showKeyboardAnim()
                ui.onPrimaryClipChanged()
            }
        }
    }
}
