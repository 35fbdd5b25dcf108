package com.fenretix.sdk.wepay.core.biz.kernel.auth

import android.app.Activity
import com.fenretix.sdk.wepay.base.exception.Failure
import com.fenretix.sdk.wepay.base.extentions.fetchAndUseBothSuspend
import com.fenretix.sdk.wepay.core.biz.kernel.BaseBizService
import com.fenretix.sdk.wepay.core.installer.FenretixContextHelper
import com.fenretix.sdk.wepay.domain.bean.PersonAuthBean
import com.fenretix.sdk.wepay.ui.activity.FaceActivity
import com.fenretix.tracker.UserBehaviorTrackService
import wepay.shared.kernel.biz.core.common.support.internal.module.BizInfo
import wepay.shared.kernel.biz.core.common.support.internal.module.BizProcessor
import wepay.shared.kernel.biz.core.common.support.internal.module.BizProcessor2
import wepay.shared.kernel.biz.core.common.support.internal.module.WePayAPI

class AuthPersonBizService : BaseBizService() {

    override fun notifyFailure(failure: Failure) {

        val topActivity = FenretixContextHelper.instance.topActivity

        if (topActivity is FaceActivity) {

            // Unhook this service from the face page before reporting failure, so the page cannot
            // deliver a later result for the failed flow.
            topActivity.onHandleBizResultListener = null
        }

        super.notifyFailure(failure)
    }

    override fun bindBiz(streamId: Int, biz: BizInfo) {

        super.bindBiz(streamId, biz)

        // Query whether live face verification is required, then either open the face page or continue directly
        fetchAndUseBothSuspend({ WePayAPI.fetchPersonAuth(this.lifecycleListener) }) {

            it.eitherSuspendBoth({ fa: Failure ->

                UserBehaviorTrackService.point(
                    this.bizCode.name,
                    "唤起活体验证页面失败",
                    null,
                    null,
                    mutableMapOf("cause" to fa.cause)
                )

                // Outcomes are posted to kEhkWorkHandler rather than called inside the suspend
                // callback, so they run on that handler's thread.
                FenretixContextHelper.instance.kEhkWorkHandler.post { notifyFailure(fa) }


            }, { su: PersonAuthBean ->

                if (su.enableFaceAuth) {

                    UserBehaviorTrackService.point(
                        this.bizCode.name,
                        "唤起活体验证页面"
                    )

                    // This branch reports nothing itself. The result comes back from FaceActivity
                    // through onHandleBizResultListener, which onTopActivity sets.
                    FaceActivity.goFacePage(appContext, streamId, biz.code)


                } else {

                    UserBehaviorTrackService.point(
                        this.bizCode.name,
                        "活体验证已通过无须唤起页面"
                    )


                    FenretixContextHelper.instance.kEhkWorkHandler.post { notifySuccess() }

                }


            })


        }


    }

    override fun registerBiz(processor: BizProcessor) {

        super.registerBiz(processor)

        (processor as BizProcessor2).attachService(this)

    }


    override fun onTopActivity(activity: Activity) {

        super.onTopActivity(activity)

        if (activity is FaceActivity) {

            if (!activity.isDestroyed) {

                // Rebinds each time the face page reaches the top, but a destroyed page gets no
                // listener.
                activity.onHandleBizResultListener = this
            }
        }
    }
}
