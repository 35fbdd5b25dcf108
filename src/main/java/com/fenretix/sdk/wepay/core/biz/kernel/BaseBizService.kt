/*
 * Base for business services that follow activity lifecycle events and business results.
 * registerBiz adds the service as a context listener only when its bizCode lists activity classes.
 * onTopActivity removes that listener once an activity of one of those classes comes to the top.
 * onSuccess and onFailure first drop any pending work on mainHandler, then run handlerCallback on
 * kEhkWorkHandler. bizCode comes from the runtime subclass through AuthTypeMapper.
 */
package com.fenretix.sdk.wepay.core.biz.kernel

import android.app.Activity
import android.os.Handler
import android.os.Looper
import com.fenretix.sdk.wepay.base.exception.Failure
import com.fenretix.sdk.wepay.core.installer.FenretixContextHelper
import com.fenretix.sdk.wepay.core.meta.FenretixBizCode
import com.fenretix.sdk.wepay.utlis.PLogUtil
import com.fenretix.tracker.UserBehaviorTrackService
import p.a.y.e.a.s.e.wbx.p.AuthTypeMapper
import p.a.y.e.a.s.e.wbx.p.BizInfo
import p.a.y.e.a.s.e.wbx.p.BizProcessor
import p.a.y.e.a.s.e.wbx.p.BizResultListener
import p.a.y.e.a.s.e.wbx.p.LifecycleDispatcher
import wbx.core.ActivityLifecycleListener
import java.lang.ref.WeakReference

abstract class BaseBizService : ActivityLifecycleListener, BizResultListener {

    /**
     * Main-thread handler shared with subclasses for posting activity launches; every result
     * clears it so queued launches are dropped.
     */
    val mainHandler = Handler(Looper.getMainLooper())

    open fun registerBiz(processor: BizProcessor) {
        // pre-register
        UserBehaviorTrackService.point(bizCode.name, "${this.javaClass.simpleName}:预注册业务处理服务")
        PLogUtil.d("pre-register, ${this::class}" +
                ", bizCode = $bizCode" +
                ", bizCode.clazz = ${bizCode.clazzs.toMutableList()}")
        // The run block lets return@run skip registration when bizCode lists no classes, because
        // the removal check in onTopActivity could then never match.
        kotlin.run {
            if (bizCode.clazzs.isEmpty()) return@run
            PLogUtil.d("register = $this")
            FenretixContextHelper.addContextListener(this)
            UserBehaviorTrackService.point(bizCode.name, "${this.javaClass.simpleName}:业务处理服务注册成功")
        }

    }

    open fun bindBiz(streamId: Int, biz: BizInfo) {
        // Held weakly, so the BizInfo alone does not keep this service reachable.
        biz.owner = WeakReference(this)
    }

    override fun onSuccess() {
        mainHandler.removeCallbacksAndMessages(null)
        // The result is always handled on the work handler, whatever thread reports it; the
        // Boolean returned by handlerCallback is ignored.
        FenretixContextHelper.kEhkWorkHandler.post(object : Runnable {
            override fun run() {
                // Success passes Failure.NullFailure so both outcomes share one callback
                // signature.
                handlerCallback(HandlerType.SUCCESSFUL, Failure.NullFailure)
            }
        })
    }

    override fun onFailure(failure: Failure) {
        mainHandler.removeCallbacksAndMessages(null)
        FenretixContextHelper.kEhkWorkHandler.post(object: Runnable {
            override fun run() {
                handlerCallback(HandlerType.FAILURE, failure)
            }
        })

    }

    // ActivityLifecycleListener
    override fun onDestroyActivity(activity: Activity) {

    }

    override fun onTopActivity(activity: Activity) {
        PLogUtil.d("join TopActivity = $activity")
        kotlin.run {
            var `is` = false
            // Exact class equality, so an activity subclass of a listed class does not match.
            for (clazz in bizCode.clazzs) {
                if (clazz == activity.javaClass) {
                    `is` = true
                    break
                }
            }
            if (`is`) {
                PLogUtil.d("unregister = $this")
                // Stops lifecycle events for this service once a target activity is on top.
                FenretixContextHelper.removeContextListener(this)
            }
        }
    }

    /**
     * The default accepts both outcomes and does nothing, returning true, until it is replaced.
     */
    open var handlerCallback : ((HandlerType, Failure) -> Boolean) = {
        _, _ -> true
    }

    /**
     * javaClass here is the runtime subclass, so each concrete service gets its own code.
     */
    val bizCode: FenretixBizCode = AuthTypeMapper.mapBizCode(this.javaClass)
    protected val lifecycleListener = LifecycleDispatcher()
}
