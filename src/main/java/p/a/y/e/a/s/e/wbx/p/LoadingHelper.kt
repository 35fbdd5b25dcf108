package p.a.y.e.a.s.e.wbx.p

import android.app.Activity
import com.fenretix.sdk.wepay.core.installer.FenretixContextHelper
import com.fenretix.sdk.wepay.platform.LoadingDialog
import wbx.core.ActivityLifecycleListener
import java.util.WeakHashMap

/**
 * The SDK's loading dialog, one per activity. Without an activity the top activity is used. Call
 * from the main thread.
 */
object LoadingHelper : ActivityLifecycleListener {

    private val dialogs = WeakHashMap<Activity, LoadingDialog>()

    fun showLoading(activity: Activity? = FenretixContextHelper.getTopActivity()) {
        if (activity == null || activity.isFinishing || activity.isDestroyed) return
        dialogs.getOrPut(activity) { LoadingDialog(activity) }.takeUnless { it.isShowing }?.show()
    }

    fun hideLoading(activity: Activity? = FenretixContextHelper.getTopActivity()) {
        activity?.let { dialogs[it] }?.takeIf { it.isShowing }?.dismiss()
    }

    /** A destroyed activity's dialog is dismissed and dropped. */
    override fun onDestroyActivity(activity: Activity) {
        dialogs.remove(activity)?.dismiss()
    }
}
