package p.a.y.e.a.s.e.wbx.p

import android.app.Activity
import com.fenretix.sdk.wepay.core.biz.kernel.BaseBizService
import com.fenretix.sdk.wepay.core.installer.FenretixContextHelper
import com.fenretix.sdk.wepay.platform.UI

/**
 * A biz whose work is done on its pages (FenretixBizCode.clazzs): bindBiz opens the first one, and
 * the page reports the result to this service through its handleBizResultListener.
 */
open class PageBizService : BaseBizService() {

    override fun bindBiz(streamId: Int, biz: BizInfo) {
        super.bindBiz(streamId, biz)
        mainHandler.post { UI.start(FenretixContextHelper.appContext, bizCode.clazzs[0], streamId, biz.code) }
    }

    override fun onTopActivity(activity: Activity) {
        super.onTopActivity(activity)
        if (activity is UI && !activity.isDestroyed && bizCode.clazzs.contains(activity.javaClass)) {
            activity.handleBizResultListener = this
        }
    }
}
