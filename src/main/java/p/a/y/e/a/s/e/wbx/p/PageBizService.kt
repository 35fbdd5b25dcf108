package p.a.y.e.a.s.e.wbx.p

import android.app.Activity
import android.content.Intent
import android.os.Parcelable
import com.fenretix.sdk.wepay.base.exception.Failure
import com.fenretix.sdk.wepay.core.biz.kernel.BaseBizService
import com.fenretix.sdk.wepay.core.installer.FenretixContextHelper
import com.fenretix.sdk.wepay.kernel.biz.Biz
import com.fenretix.sdk.wepay.kernel.biz.bo.EvokeBO
import com.fenretix.sdk.wepay.platform.UI
import wbx.core.BizStreamRegistry
import wbx.core.EmptyBizStream
import wbx.core.ResultCallback

/**
 * A biz whose work is done on its pages (FenretixBizCode.clazzs): bindBiz opens the first one, and
 * the page reports the result to this service through its handleBizResultListener.
 */
open class PageBizService : BaseBizService() {

    /** The Java page's result callback; its biz holds it only weakly. */
    private var javaPageCallback: ResultCallback? = null

    override fun bindBiz(streamId: Int, biz: BizInfo) {
        super.bindBiz(streamId, biz)
        val page = bizCode.clazzs[0]
        mainHandler.post {
            if (UI::class.java.isAssignableFrom(page)) UI.start(FenretixContextHelper.appContext, page, streamId, biz.code)
            else startJavaPage(page, biz)
        }
    }

    /**
     * A page of the Java layer (features.*) reads its biz from wbx.core's stream registry and
     * reports to that biz's ResultCallback: it gets a one-biz stream there, whose result comes back
     * to this service.
     */
    private fun startJavaPage(page: Class<out Activity>, biz: BizInfo) {
        val code = com.fenretix.sdk.wepay.kernel.biz.FenretixBizCode.valueOf(bizCode.name)
        val javaBiz = Biz(code, EvokeBO(biz.evoke.token, biz.evoke.requestId))
        val stream = EmptyBizStream(javaBiz)
        val registry = BizStreamRegistry.Holder.instance
        registry.putStream(stream)
        javaPageCallback = object : ResultCallback {
            override fun onSuccess() {
                registry.removeStreamObject(stream)
                this@PageBizService.onSuccess()
            }

            override fun onFailure(failure: com.fenretix.sdk.wepay.platform.exception.Failure) {
                registry.removeStreamObject(stream)
                this@PageBizService.onFailure(Failure.UnknownError(failure.cause ?: "未知异常"))
            }
        }
        javaBiz.setRefBorrowOnBizHandleResultListener(javaPageCallback)
        FenretixContextHelper.appContext.startActivity(
            Intent(FenretixContextHelper.appContext, page)
                .putExtra("STREAM_ID", stream.hashCode())
                .putExtra("BIZ", code as Parcelable)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        )
    }

    override fun onTopActivity(activity: Activity) {
        super.onTopActivity(activity)
        if (activity is UI && !activity.isDestroyed && bizCode.clazzs.contains(activity.javaClass)) {
            activity.handleBizResultListener = this
        }
    }
}
