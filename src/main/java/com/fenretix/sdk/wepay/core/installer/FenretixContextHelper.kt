package com.fenretix.sdk.wepay.core.installer

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.os.Environment
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.os.Process
import com.fenretix.sdk.wepay.base.extentions.empty
import com.fenretix.sdk.wepay.constant.FenretixConstants
import com.fenretix.sdk.wepay.core.permission.FenretixPermissionActivity
import com.fenretix.sdk.wepay.core.permission.Permission
import com.fenretix.sdk.wepay.core.permission.fenretixCheckPermission
import com.fenretix.sdk.wepay.core.stream.BizStream
import com.fenretix.sdk.wepay.net.client.RetrofitClient
import com.fenretix.sdk.wepay.utlis.PLogUtil
import java.io.File
import java.util.ArrayList
import java.util.Collections
import java.util.Observable
import java.util.Stack
import java.util.concurrent.locks.ReentrantReadWriteLock
import kotlin.concurrent.read
import kotlin.concurrent.write
import kotlin.jvm.JvmStatic
import p.a.y.e.a.s.e.wbx.p.ApiService
import p.a.y.e.a.s.e.wbx.p.AppLifecycleListener
import p.a.y.e.a.s.e.wbx.p.ClassListRunnable
import wbx.core.ActivityLifecycleListener

object FenretixContextHelper : Observable() {

    val contextReadWriteLock by lazy {
        ReentrantReadWriteLock(true)
    }

    private val ehkWorkLock by lazy {
        ReentrantReadWriteLock(true)
    }

    val spWbxStorageDir by lazy {
        appContext.getSharedPreferences("WBX_STORAGE_DIR", Context.MODE_PRIVATE)
    }

    val spWbxConfig by lazy {
        appContext.getSharedPreferences("WBX_CONFIG", Context.MODE_PRIVATE)
    }

    val kEhkTaskHandler by lazy {
        // The thread starts on first access of this property.
        val hd = HandlerThread(
            ":EHK_TASk_HANDLER_${this.hashCode()}", Process.THREAD_PRIORITY_BACKGROUND
        )
        hd.start()
        Handler(hd.looper)
    }

    val kEhkTaskLoaderHandler by lazy {
        val hd = HandlerThread(
            ":EHK_TASK_LOADER_HANDLER_${this.hashCode()}", Process.THREAD_PRIORITY_BACKGROUND
        )
        hd.start()
        Handler(hd.looper)
    }

    val kEhkWorkHandler by lazy {
        val hd = HandlerThread(
            ":EHK_WORK_HANDLER_${this.hashCode()}", Process.THREAD_PRIORITY_BACKGROUND
        )
        hd.start()
        Handler(hd.looper)
    }

    val mainHandler = Handler(Looper.getMainLooper())

    val kEhkIoHandler by lazy {
        val hd = HandlerThread(
            ":EHK_IO_HANDLER_${this.hashCode()}", Process.THREAD_PRIORITY_BACKGROUND
        )
        hd.start()
        Handler(hd.looper)
    }

    val activityStack = Stack<Activity>()

    val contextListeners: MutableList<ActivityLifecycleListener> =
        Collections.synchronizedList(ArrayList())

    val appRunListeners: MutableList<AppLifecycleListener> =
        Collections.synchronizedList(ArrayList())

    val permissionActivityClasses = arrayListOf(FenretixPermissionActivity::class.java)

    fun scheduleBizCleanup(
        delayMillis: Long, bizStream: BizStream?
    ) {
        // A null stream schedules nothing; otherwise the classes of every biz under the current
        // key are collected now and handled after delayMillis.
        bizStream?.let { stream ->
            mainHandler.postDelayed(ClassListRunnable(stream.bizListOf(stream.currentBizKey())
                .flatMap { it.code.clazzs.asIterable() }
                .toTypedArray()), delayMillis)
        }
    }

    lateinit var sApplication: Application

    @JvmStatic
    val appContext: Context
        get() = sApplication.applicationContext

    /**
     * Returns the cached directory for the type; otherwise picks external storage when it is
     * writable and mounted, falling back to the internal files directory.
     * */
    @JvmStatic
    fun getStorageDir(type: WbxStorageType): File {
        // Once a path is cached it is returned without re-checking permission or mount state; only
        // external choices are cached, so the internal fallback is retried on each call.
        val dirPath = spWbxStorageDir.getString("EXTERNAL_STORAGE_" + type.env, String.empty())
        if (!dirPath.isNullOrBlank()) return File(dirPath)
        val context =
            appContext.takeIf { appContext.fenretixCheckPermission(arrayListOf(Permission.WRITE_EXTERNAL_STORAGE)) }
        run {
            if (context == null || Environment.MEDIA_MOUNTED != Environment.getExternalStorageState()) null else {
                context
            }
        }?.let { ctx ->
            val flag = PackageManager.GET_CONFIGURATIONS
            ctx.packageManager?.getPackageInfo(appContext.packageName, flag)?.let { result ->
                val d =
                    if (result.applicationInfo!!.targetSdkVersion < Build.VERSION_CODES.R || Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                        File(
                            Environment.getExternalStorageDirectory(),
                            "wbx/files/${type.env}"
                        )
                    } else {
                        appContext.getExternalFilesDir(type.env)
                    }
                // The path is stored before mkdirs runs, so a later call returns it even if
                // creation failed.
                spWbxStorageDir.edit()
                    .putString("EXTERNAL_STORAGE_" + type.env, d!!.path).apply()
                d.mkdirs()
                return d
            }
        }
        return File(appContext.filesDir, type.env).also { it.mkdirs() }
    }

    @JvmStatic
    fun initRetrofitClient(isHttps: Boolean = false) {
        PLogUtil.d("initialization Retrofit Client.")
        // Observable only notifies after setChanged, so RetrofitClient, registered in init, gets
        // the debug flag before create runs.
        setChanged()
        notifyObservers(FenretixConstants.DebugSettings.getDebug2())
        apiService = RetrofitClient.create(ApiService::class.java, isHttps)
    }

    lateinit var apiService: ApiService

    fun addContextListener(listener: ActivityLifecycleListener) {
        contextReadWriteLock.write {
            contextListeners.add(listener)
        }
    }

    /**
     * finished Activity by Class.
     * */
    fun finishActivities(vararg clazz: Class<out Activity>) {
        contextReadWriteLock.read {
            val newCopy = ArrayList<Activity>()
            activityStack.forEach { activity ->
                if (clazz.any { it == activity.javaClass }) {
                    newCopy.add(activity)
                }
            }
            // On the main thread activities are finished at once; otherwise finishing runs later,
            // outside the read lock.
            if (Looper.getMainLooper() == Looper.myLooper()) {
                newCopy.forEach {
                    it.finish()
                }
            } else {
                val runnable = Runnable { newCopy.forEach { it.finish() } }
                // Clearing every pending message on mainHandler also drops cleanups queued by
                // scheduleBizCleanup and any earlier finish batch still waiting; only this batch
                // is then posted.
                mainHandler.removeCallbacksAndMessages(null)//移除动作
                mainHandler.post(runnable)
            }
        }
    }

    var holder: Any? = null

    fun removeContextListener(listener: ActivityLifecycleListener) {
        contextReadWriteLock.write {
            contextListeners.remove(listener)
        }
    }

    /**
     * 获取当前显示的Activity
     * */
    fun getTopActivity(): Activity? {
        return try {
            // On an empty stack peek throws, which the catch turns into null. Destroyed activities
            // are popped and the check repeats until a live one is found.
            val topActivity = activityStack.peek()
            if (topActivity.isDestroyed) {
                activityStack.pop()
                getTopActivity()
            } else topActivity
        } catch (e: Exception) {
            null
        }
    }

    fun getPreviousActivity(): Activity? {
        val reversedAvailableActivities =
            activityStack.reversed().filter { !it.isDestroyed }
        // For the stack [A, B, C] with all alive, reversed gives [C, B, A] and B is returned;
        // fewer than two live activities gives null.
        if (reversedAvailableActivities.size >= 2) {
            return reversedAvailableActivities.subList(0, 2).last()
        }
        return null
    }

    init {
        addObserver(RetrofitClient)
    }

    fun notifyAppBackground() {
        contextReadWriteLock.read {
            // Reversed order calls the most recently registered listener first.
            appRunListeners.reversed().forEach {
                it.onAppBackground()
            }
        }
    }

    fun notifyAppForeground() {
        contextReadWriteLock.read {
            appRunListeners.reversed().forEach {
                it.onAppForeground()
            }
        }
    }

}
