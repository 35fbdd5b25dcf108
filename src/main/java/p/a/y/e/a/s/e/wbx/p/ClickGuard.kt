package p.a.y.e.a.s.e.wbx.p

import android.os.SystemClock

/** check() is true for a tap that comes within 600 ms of the last one let through. */
object ClickGuard {
    private var lastClickTime = 0L

    fun check(): Boolean {
        val now = SystemClock.elapsedRealtime()
        if (now - lastClickTime < 600L) return true
        lastClickTime = now
        return false
    }
}
