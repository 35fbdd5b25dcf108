/*
 * Sets up the SDK in the app's main process and tracks its activities. onCreate skips other
 * processes, loads the ServiceLocator registry, initialises CryptLib, stores the Application in
 * FenretixContextHelper and builds its Retrofit client. It then registers BackgroundTracker, which
 * counts started activities to signal foreground and background changes. Under
 * FenretixContextHelper's write lock, BackgroundTracker also keeps activityStack and the context
 * listeners in step with resumed and destroyed activities.
 */
package com.fenretix.sdk.wepay.core.installer

import android.app.Activity
import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.os.Process
import com.fenretix.sdk.wepay.net.client.CryptLib
import com.fenretix.sdk.wepay.platform.LifecycleCallbacksAdapter
import com.fenretix.sdk.wepay.utlis.PLogUtil
import kotlin.concurrent.write
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty
import p.a.y.e.a.s.e.wbx.p.Installer
import wbx.core.ServiceLocator

class InstallerImpl : Installer() {

    /**
     * Returns false and sets nothing up when there is no context or this is not the main process;
     * returns true after full setup.
     */
    override fun onCreate(): Boolean {
        val sContext = getContext() ?: return false

        /**
         * ipc进程也会执行ContentProvider onCreate 这里做限制
         */
        if (sContext.applicationContext.packageName != getCurrentProcessName(sContext)) {
            // A process whose name differs from the package name, such as a ":remote" one, stops
            // here; so does an empty name from getCurrentProcessName.
            return false
        }

        //获取Application
        val application = sContext.applicationContext as Application
        // 触发 ServiceLocator 的加载
        ServiceLocator.registry.value
        CryptLib.init()
        FenretixContextHelper.sApplication = application
        FenretixContextHelper.initRetrofitClient(false)
        PLogUtil.i("onCreate")
        val callbacks = activityCallbacks
        // 避免重复注册观察者
        application.run {
            // BackgroundTracker is a single object, so removing it first keeps a repeated onCreate
            // from registering it twice and counting every start and stop twice.
            unregisterActivityLifecycleCallbacks(callbacks)
            registerActivityLifecycleCallbacks(callbacks)
        }

        return true
    }



    companion object {
        /** Activity 生命周期观察者 */
        private val activityCallbacks = BackgroundTracker
    }

    private object BackgroundTracker : LifecycleCallbacksAdapter() {

        /**
         * Counts activities that are started but not yet stopped; its delegate reacts only to
         * steps between 0 and 1.
         */
        private var backgroundCount by BackgroundCountProperty()

        class BackgroundCountProperty : ObservableProperty<Int>(0) {
            override fun afterChange(property: KProperty<*>, oldValue: Int, newValue: Int) {
                // Example: A starts (0→1, foreground), B starts (1→2, nothing), A stops (2→1,
                // nothing), B stops (1→0, background).
                if (oldValue == 1 && newValue == 0) {
                    // 表示从前台切到后台
                    FenretixContextHelper.notifyAppBackground()
                } else if (oldValue == 0 && newValue == 1) {
                    // 表示从后台切到前台
                    FenretixContextHelper.notifyAppForeground()
                }
            }
        }

        override fun onActivityStarted(activity: Activity) {
            super.onActivityStarted(activity)
            backgroundCount++
        }

        override fun onActivityStopped(activity: Activity) {
            super.onActivityStopped(activity)
            backgroundCount--
        }


        /**
         * Only activities whose exact class is listed are skipped, because the check uses class
         * equality and so does not match subclasses.
         */
        override fun onActivityResumed(activity: Activity) {
            // 部分特殊类型不需要监听生命周期变化
            if (FenretixContextHelper.permissionActivityClasses.any { it == activity.javaClass }) return
            PLogUtil.i("onActivityResumed -> $activity")
            with(FenretixContextHelper) {
                // 上下文写操作需要加锁
                contextReadWriteLock.write {
                    activityStack.push(activity)
                    // Listeners are called on an array copy, so a listener may change contextListeners
                    // during its callback.
                    contextListeners.toTypedArray()
                        .forEach { listener -> listener.onTopActivity(activity) }
                }
            }
        }

        override fun onActivityDestroyed(activity: Activity) {
            // 部分特殊类型不需要监听生命周期变化
            if (FenretixContextHelper.permissionActivityClasses.any { it == activity.javaClass }) return
            PLogUtil.i("onActivityDestroyed -> $activity")
            with(FenretixContextHelper) {
                // 上下文写操作需要加锁
                contextReadWriteLock.write {
                    contextListeners.toTypedArray().forEach { listener ->
                        listener.onDestroyActivity(activity)
                    }
                    with(activityStack) {
                        PLogUtil.d("TopContextObserver #### begin dispose context, stack size = $size")
                        // Walks from the top down, so removing index i leaves the lower entries
                        // still to visit in place. Only entries of this class that report
                        // isDestroyed are removed; live instances stay.
                        for (i in size - 1 downTo 0) {
                            val context = get(i)
                            if (context.javaClass == activity.javaClass) {
                                if (context.isDestroyed) {
                                    if (remove(context)) {
                                        PLogUtil.d("TopContextObserver The \"${context.javaClass}\"(order:${size - 1 - i}) is removed from the stack isDestroyed.")
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 获取当前进程的名字
     */
    private fun getCurrentProcessName(context: Context): String {
        // Returns an empty string when no running process has this pid or its name is null.
        val pid = Process.myPid()
        var processName = ""
        val manager =
            context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        for (process in manager.runningAppProcesses) {
            if (process.pid == pid) {
                processName = process.processName ?: ""
                break
            }
        }
        return processName
    }



}
