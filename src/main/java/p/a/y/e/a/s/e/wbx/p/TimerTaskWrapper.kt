package p.a.y.e.a.s.e.wbx.p

import java.util.TimerTask

/** A TimerTask that runs the given block. */
class TimerTaskWrapper(private val block: () -> Unit) : TimerTask() {
    override fun run() = block()
}
