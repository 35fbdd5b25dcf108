/*
 * Runs the personal-authentication step of a business flow. After binding, it asks whether live
 * face verification is needed, then either opens FaceActivity or reports success at once. While
 * FaceActivity is on top, this service is that activity's result listener. On failure it clears
 * that listener before handing off to the base class.
 */
package com.fenretix.sdk.wepay.core.biz.kernel.auth

import android.app.Activity
import com.fenretix.sdk.wepay.base.exception.Failure
import com.fenretix.sdk.wepay.base.extentions.fetchAndUseBothSuspend
import com.fenretix.sdk.wepay.core.biz.kernel.BaseBizService
import com.fenretix.sdk.wepay.core.installer.FenretixContextHelper
import com.fenretix.sdk.wepay.domain.bean.PersonAuthBean
import com.fenretix.sdk.wepay.ui.activity.FaceActivity
import com.fenretix.tracker.UserBehaviorTrackService
import p.a.y.e.a.s.e.wbx.p.BizInfo
import p.a.y.e.a.s.e.wbx.p.BizProcessor
import p.a.y.e.a.s.e.wbx.p.BizServiceProcessor

class AuthPersonBizService : BaseBizService() {

    override fun onFailure(failure: Failure) {

        // Detach from FaceActivity first, so the page stops sending results to this service once
        // it has failed.
        val topActivity = FenretixContextHelper.getTopActivity()

        if (topActivity is FaceActivity) {

            topActivity.handleBizResultListener = null
        }

        super.onFailure(failure)
    }

    override fun bindBiz(streamId: Int, biz: BizInfo) {

        super.bindBiz(streamId, biz)

        // Query whether live face verification is required, then either open the face page or continue directly
        fetchAndUseBothSuspend({ lifecycleListener.await<PersonAuthBean> { s, f -> queryPersonAuthStatus(s, f) } }) {

            // The query yields either a Failure or a PersonAuthBean. A failure is tracked with its
            // cause, then reported through onFailure.
            it.eitherSuspendBoth({ fa: Failure ->

                UserBehaviorTrackService.point(
                    this.bizCode.name,
                    "唤起活体验证页面失败",
                    null,
                    null,
                    mutableMapOf("cause" to fa.cause)
                )

                // Results are posted to kEhkWorkHandler rather than called from inside the suspend
                // block.
                FenretixContextHelper.kEhkWorkHandler.post { onFailure(fa) }


            }, { su: PersonAuthBean ->

                if (su.enableFaceAuth) {

                    UserBehaviorTrackService.point(
                        this.bizCode.name,
                        "唤起活体验证页面"
                    )

                    // The face page gets the stream id and biz code. Its result returns through
                    // the listener set in onTopActivity.
                    FaceActivity.goFacePage(FenretixContextHelper.appContext, streamId, biz.code)


                } else {

                    UserBehaviorTrackService.point(
                        this.bizCode.name,
                        "活体验证已通过无须唤起页面"
                    )


                    FenretixContextHelper.kEhkWorkHandler.post { onSuccess() }

                }


            })


        }


    }

    override fun registerBiz(processor: BizProcessor) {

        // The cast throws ClassCastException unless processor is a BizServiceProcessor.
        super.registerBiz(processor)

        (processor as BizServiceProcessor).attachService(this)

    }


    override fun onTopActivity(activity: Activity) {

        super.onTopActivity(activity)

        if (activity is FaceActivity) {

            // Only an activity that is not destroyed gets this service as its listener.
            if (!activity.isDestroyed) {

                activity.handleBizResultListener = this
            }
        }
    }
}
