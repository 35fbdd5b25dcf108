package com.fenretix.sdk.wepay.core.biz.kernel.access

import android.app.Activity
import com.fenretix.sdk.wepay.core.biz.kernel.BaseBizService
import com.fenretix.sdk.wepay.core.installer.FenretixContextHelper
import com.fenretix.sdk.wepay.ui.activity.FaceActivity
import p.a.y.e.a.s.e.wbx.p.BizInfo
import p.a.y.e.a.s.e.wbx.p.BizProcessor

/**
 * The face check before face payment is switched on: always opens the face page, which reports
 * the result to this service.
 */
class AccessSafetyOpenFaceBizService : BaseBizService() {

    override fun registerBiz(processor: BizProcessor) {
        super.registerBiz(processor)
        // The code lists no page, so the base does not listen for the face page: this service does.
        FenretixContextHelper.addContextListener(this)
    }

    override fun bindBiz(streamId: Int, biz: BizInfo) {
        super.bindBiz(streamId, biz)
        mainHandler.post { FaceActivity.goFacePage(FenretixContextHelper.appContext, streamId, biz.code) }
    }

    override fun onTopActivity(activity: Activity) {
        super.onTopActivity(activity)
        if (activity is FaceActivity && !activity.isDestroyed) {
            FenretixContextHelper.removeContextListener(this)
            activity.handleBizResultListener = this
        }
    }
}
