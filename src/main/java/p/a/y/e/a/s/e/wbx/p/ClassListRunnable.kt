package p.a.y.e.a.s.e.wbx.p

import android.app.Activity
import com.fenretix.sdk.wepay.core.installer.FenretixContextHelper

/** Finishes the open activities of the given classes (the pages of an ended biz). */
class ClassListRunnable(private val classes: Array<Class<out Activity>>) : Runnable {
    override fun run() {
        FenretixContextHelper.finishActivities(*classes)
    }
}
