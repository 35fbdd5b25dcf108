package p.a.y.e.a.s.e.wbx.p

import java.io.Closeable

object ResourceCloser {
    /** Closes each non-null resource (a Process is destroyed), ignoring what closing throws. */
    fun closeAll(vararg resources: Any?) {
        for (r in resources) {
            try {
                when (r) {
                    is Closeable -> r.close()
                    is Process -> r.destroy()
                }
            } catch (ignored: Exception) {
            }
        }
    }
}
