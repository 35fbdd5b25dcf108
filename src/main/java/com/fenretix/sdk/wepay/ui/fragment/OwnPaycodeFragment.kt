/*
 * Shows the user's current payment code as a barcode and a QR code, replaces it with the next
 * stored code when its display time ends, and polls the server for an order token while a code is
 * shown. prepareDisplay queues expired-code cleanup on the shared work handler, then
 * postDisplayPaycode picks the first code, marks it and its batch DISPLAY, may request a refill,
 * and renders both images on the UI thread. It also arms a mainHandler timer that marks the code
 * USAGE and loops back. fetchToken runs separately on queryTokenHandler until a token starts an
 * app-pay flow. The volatile fetching flag keeps only one polling loop running.
 */
package com.fenretix.sdk.wepay.ui.fragment

import android.app.Activity
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.PowerManager
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Checkable
import androidx.fragment.app.Fragment
import com.fenretix.sdk.wepay.R
import com.fenretix.sdk.wepay.base.exception.ErrorCode
import com.fenretix.sdk.wepay.base.extentions.fetchAndUseSuspend
import com.fenretix.sdk.wepay.base.extentions.lastClickTime
import com.fenretix.sdk.wepay.base.extentions.lock
import com.fenretix.sdk.wepay.base.extentions.runOnUiThread
import com.fenretix.sdk.wepay.core.database.BatchStatus
import com.fenretix.sdk.wepay.core.database.PaycodeEntity
import com.fenretix.sdk.wepay.core.database.PaycodeStatus
import com.fenretix.sdk.wepay.core.installer.FenretixContextHelper
import com.fenretix.sdk.wepay.core.meta.FenretixBizCode
import com.fenretix.sdk.wepay.core.meta.KeyMeta
import com.fenretix.sdk.wepay.domain.PaycodeTokenBean
import com.fenretix.sdk.wepay.domain.bo.PaycodeQueryOrderTokenBO
import com.fenretix.sdk.wepay.features.paycode.OwnPaycodeRefreshFragment
import com.fenretix.sdk.wepay.features.paycode.PayBarcodeLandActivity
import com.fenretix.sdk.wepay.features.paycode.PayQrcodeActivity
import com.fenretix.sdk.wepay.interfaces.OnEvokeResultListenerAdapter
import com.fenretix.sdk.wepay.interfaces.WalletPay
import com.fenretix.sdk.wepay.net.bean.Status
import com.fenretix.sdk.wepay.platform.UI
import com.fenretix.sdk.wepay.ui.activity.OwnPaycodeActivity
import com.fenretix.sdk.wepay.utlis.NetUtils
import com.fenretix.sdk.wepay.utlis.PLogUtil
import com.fenretix.common.zxing.wrapper.encode.CodeCreator
import kotlinx.android.synthetic.main.wbx_sdk_fragment_own_paycode.*
import p.a.y.e.a.s.e.wbx.p.AppLifecycleListener
import p.a.y.e.a.s.e.wbx.p.AuthTypeMapper
import p.a.y.e.a.s.e.wbx.p.DensityUtil
import p.a.y.e.a.s.e.wbx.p.HideApiService
import wbx.core.ServiceLocator
import p.a.y.e.a.s.e.wbx.p.SingleBizTemplate
import wbx.core.ActivityLifecycleListener
import wbx.core.PaycodeState
import java.util.concurrent.FutureTask
import java.util.concurrent.TimeUnit
import kotlin.concurrent.write
import kotlin.properties.Delegates

/**
 * <pre>
 *     desc   : 我的付款码详情展示页
 * </pre>
 */
class OwnPaycodeFragment : Fragment(), ActivityLifecycleListener, AppLifecycleListener {

    /**
     * Passed to AuthTypeMapper.map when building the app-pay request; 0 when neither the arguments
     * nor the saved state carry it.
     */
    private var streamId = 0

    /**
     * Volatile because it is written on the work handler thread and the main thread. true means a
     * polling loop exists, so postDisplayPaycode won't start another, and onResume and
     * onTopActivity may restart it.
     */
    @Volatile
    private var fetching = false
    /**
     * The code currently on screen, set on the work handler thread; onStart reads its displayTime,
     * and onDestroyView clears it so onStart skips redisplay.
     */
    private var paycodeEntity: PaycodeEntity? = null
    /**
     * Holds only pending fetchToken retries, so clearing it stops polling without touching the
     * display timer on mainHandler.
     */
    val queryTokenHandler by lazy { Handler(Looper.getMainLooper()) }
    /**
     * Holds only the display-time timer that moves on to the next paycode.
     */
    val mainHandler by lazy { Handler(Looper.getMainLooper()) }
    /**
     * Assumes the host is OwnPaycodeActivity; every sqlit database call goes through this cast.
     */
    private val ownPaycodeActivity by lazy { activity as OwnPaycodeActivity }
    /**
     * Used only in onStop; context!! throws if first touched while detached.
     */
    private val powerService by lazy { context!!.getSystemService(Context.POWER_SERVICE) as PowerManager }
    /**
     * When the current images were rendered; 0 means nothing shown yet, so onStart skips its
     * elapsed-time check.
     */
    private var startTimestamp = 0L

    // 只接受大于1秒的轮询间隔
    private var nextIntervalDelegates by Delegates.vetoable(5000L) { property, oldValue, newValue ->
        newValue > 1000L
    }
    /**
     * Batch for which the last refill was requested; non-empty tells the display timer to check
     * whether that batch can be deleted.
     */
    private var batchId = ""


    /**
     * On any app-pay result, closes APP_PAY screens, the newest live enlarged barcode and QR
     * screens, stops polling and backs out of the host.
     */
    private val listen = object : OnEvokeResultListenerAdapter() {
        override fun onAppPayResult(status: Status, cause: String) {
            FenretixContextHelper.finishActivities(*FenretixBizCode.APP_PAY.clazzs)

            // Unregisters itself so a later result cannot repeat the teardown; onDestroyView
            // removes it too.
            WalletPay.removeOnEvokeResultListener(this)
            (FenretixContextHelper.activityStack.reversed().find { !it.isDestroyed && it.javaClass == PayBarcodeLandActivity::class.java } as? PayBarcodeLandActivity)?.onBackPressed()
            (FenretixContextHelper.activityStack.reversed().find { !it.isDestroyed && it.javaClass == PayQrcodeActivity::class.java } as? PayQrcodeActivity)?.onBackPressed()
            // Drops pending token polls so no new order token is fetched while the page closes.
            queryTokenHandler.removeCallbacksAndMessages(null)
            activity?.onBackPressed()
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Arguments win because newInstance always sets them; Bundle.getInt returns 0 for a
        // missing key, so saved state is read only when arguments are null.
        streamId = arguments?.getInt("STREAM_ID") ?: savedInstanceState?.getInt("STREAM_ID", 0)
                ?: 0
        // view is null when onCreateView found no usable codes, and then nothing is displayed.
        if (view != null) {
            prepareDisplay()
        }

        // These three registrations are undone in onDestroyView; appRunListeners is changed only
        // under the shared write lock.
        WalletPay.addOnEvokeResultListener(listen)
        FenretixContextHelper.addContextListener(this)
        FenretixContextHelper.contextReadWriteLock.write {
            FenretixContextHelper.appRunListeners.add(this)
        }

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Blocks the main thread on the count query; a null or zero count yields the default
        // (null) view, leaving the fragment without UI.
        return if ((ownPaycodeActivity.sqlit.countUsablePaycodesAsync().get() ?: 0L) > 0) {
            inflater.inflate(R.layout.wbx_sdk_fragment_own_paycode, container, false)
        } else {
            super.onCreateView(inflater, container, savedInstanceState)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        paycodeEntity = null

        WalletPay.removeOnEvokeResultListener(listen)
        // Lets a recreated view start polling again from postDisplayPaycode, and keeps onResume
        // from rescheduling.
        fetching = false
        // Clears every pending task on the shared work handler, so queued cleanup, display and
        // image tasks don't run against a destroyed view.
        FenretixContextHelper.kEhkWorkHandler.removeCallbacksAndMessages(null)
        mainHandler.removeCallbacksAndMessages(null)
        queryTokenHandler.removeCallbacksAndMessages(null)
        FenretixContextHelper.removeContextListener(this)
        FenretixContextHelper.contextReadWriteLock.write {
            FenretixContextHelper.appRunListeners.remove(this)
        }
    }

    override fun onStop() {
        super.onStop()
        val isScreenOn: Boolean
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
            isScreenOn = powerService.isInteractive
        } else {
            @Suppress("DEPRECATION")
            isScreenOn = powerService.isScreenOn
        }

        // Only a screen-off stop cancels the display timer; if the screen stays on, the timer
        // keeps running. onStart then redisplays if displayTime has passed.
        if (!isScreenOn) {
            mainHandler.removeCallbacksAndMessages(null)
        }
    }

    override fun onAppBackground() {
    }

    override fun onAppForeground() {
        prepareDisplay()
    }

    override fun onDestroyActivity(activity: Activity) {
    }

    override fun onPause() {
        super.onPause()
        // Polling runs only while resumed; onResume restarts it after one full interval.
        queryTokenHandler.removeCallbacksAndMessages(null)

    }

    override fun onResume() {
        super.onResume()
        // Only restarts a loop already active; otherwise postDisplayPaycode starts it once a code
        // is shown.
        if (fetching) {
            queryTokenHandler.removeCallbacksAndMessages(null)
            queryTokenHandler.postDelayed({ fetchToken() }, nextIntervalDelegates)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putInt("STREAM_ID", streamId)
        super.onSaveInstanceState(outState)
    }

    override fun onStart() {
        super.onStart()
        val curTime = System.currentTimeMillis()
        // displayTime is used as a postDelayed delay, so it is in milliseconds. Example: rendered
        // at 0, back at 65000 with displayTime 60000: 65000 > 60000, so a fresh code is shown.
        if (paycodeEntity != null && startTimestamp > 0 && curTime - startTimestamp > paycodeEntity!!.displayTime) {
            prepareDisplay()
        }
    }

    override fun onTopActivity(activity: Activity) {
        // Keeps token checks going while an enlarged code screen is on top.
        if (activity is PayBarcodeLandActivity || activity is PayQrcodeActivity) {
            if (fetching) {
                queryTokenHandler.removeCallbacksAndMessages(null)
                queryTokenHandler.postDelayed({ fetchToken() }, nextIntervalDelegates)
            }
        }
    }

    private fun fetchToken() {
        // Needs the activity for the UI cast below.
        if (activity == null) return
        // Set before the request so postDisplayPaycode won't start a second loop meanwhile.
        fetching = true
        // Requests an order token for KeyMeta.walletId; the lambda gets either a failure (left) or
        // a PaycodeTokenBean (right).
        fetchAndUseSuspend({ (activity as UI).wePayAPI.await<PaycodeTokenBean> { s, f -> paycodeQueryOrderToken(PaycodeQueryOrderTokenBO(KeyMeta.walletId), s, f) } }) {
            // If the view is gone, the result is dropped and the loop ends.
            if (view != null) it.either({
                // A failed request retries after the current interval.
                queryTokenHandler.postDelayed({ fetchToken() }, nextIntervalDelegates)
            }, {
                // A token means a payment is waiting: polling stops, the merchant order id goes to
                // holder, and APP_PAY starts with that token and returns to OwnPaycodeActivity.
                if (it.status == "SUCCESS" && !TextUtils.isEmpty(it.token)) {
                    queryTokenHandler.removeCallbacksAndMessages(null)
                    val authTypeBean = AuthTypeMapper.map(FenretixBizCode.ACCESS_OWN_PAYCODE, streamId)
                    FenretixContextHelper.holder = it.merchantOrderId
                    ServiceLocator.resolve(HideApiService::class.java).start(SingleBizTemplate(FenretixBizCode.APP_PAY, authTypeBean.evoke.copy(token = it.token)).apply { targetClass = OwnPaycodeActivity::class.java })
                    // Moves to a fresh code once the current one has produced an order.
                    prepareDisplay()
                } else if (it.status == "SUCCESS" && !it.isPayCodeSwitch) {
                    // The paycode switch is off: the activity rebuilds paycodes with table
                    // deletion, and polling is not rescheduled.
                    ownPaycodeActivity.postRefreshPaycodeWithDeleteTable()
                } else {
                    if (it.code != ErrorCode.EJ0000020.name) {
                        // The vetoable delegate drops values of 1000 or less. Example: server
                        // sends 800, the interval stays 5000; it sends 3000, the next poll waits
                        // 3000.
                        nextIntervalDelegates = it.nextInterval
                        queryTokenHandler.postDelayed({ fetchToken() }, nextIntervalDelegates)
                    } else {
                        // Error EJ0000020 ends polling and asks for a refresh with the flag set to
                        // true.
                        ownPaycodeActivity.postRefreshPaycodeWithDeleteTable(true)
                    }
                }
            })
        }
    }

    fun prepareDisplay() {
        // Posted before postDisplayPaycode's task on the same handler, so expired codes are
        // invalidated before a code is picked; a failure is logged and display still goes on.
        FenretixContextHelper.kEhkWorkHandler.post {
            try {
                ownPaycodeActivity.sqlit.invalidateExpiredPaycodesAsync().get()
            } catch (e: Exception) {
                PLogUtil.e("", e)
            }
        }

        postDisplayPaycode()
    }

    private fun postDisplayPaycode() {
        // Every database call runs on the work handler, and view changes go back through
        // runOnUiThread.
        if (activity == null) return
        FenretixContextHelper.kEhkWorkHandler.post {
            if (view != null) {
                try {
                    // Clears the DISPLAY state left by the previous code before querying the next
                    // one.
                    ownPaycodeActivity.sqlit.invalidateDisplayPaycodesAsync().get()
                    // A null or empty result gives null and leads to the refresh-fragment branch
                    // below.
                    paycodeEntity = (ownPaycodeActivity.sqlit.queryPaycodesAsync(1).get() ?: emptyList()).run { if (isNotEmpty()) first() else null }

                    paycodeEntity?.also { sPaycodeEntity ->
                        if (!fetching) {
                            fetchToken()
                        }

                        ownPaycodeActivity.sqlit.updateBatchStatusAsync(BatchStatus.DISPLAY, sPaycodeEntity.batchId).get()
                        ownPaycodeActivity.sqlit.updatePaycodeStatusAsync2(PaycodeStatus.DISPLAY, sPaycodeEntity.id).get()
                        val isShowPaycode = ownPaycodeActivity.sqlit.isBatchExpiringSoonAsync().get() ?: false
                        val validCount = ownPaycodeActivity.sqlit.countPaycodesAsync(sPaycodeEntity.batchId, PaycodeState(PaycodeStatus.INVALID, true), PaycodeState(PaycodeStatus.USAGE, true), true).get() ?: 0
                        val currentTime = System.currentTimeMillis()
                        // Refill when online and either fewer than 6 valid codes remain in this
                        // batch or a batch expires soon. Example: validCount 4, last request 30000
                        // ms ago: 30000 < 60000, skipped; at 61000 ms it is sent and batchId
                        // recorded.
                        if (NetUtils.isNetworkAvailable(context) && (validCount < 6 || isShowPaycode)) {
                            if (currentTime - lastRequest >= INTERVAL) {
                                batchId = sPaycodeEntity.batchId
                                lastRequest = currentTime
                                ownPaycodeActivity.postRefreshPaycode(true)
                            }
                        }

                        runOnUiThread {
                            // Checked again because the view may be gone by the time this runs on
                            // the UI thread.
                            if (view != null) {
                                (activity as OwnPaycodeActivity).setBtnMoreVisible(true)

                                // Pushes the new code to any enlarged screen already open.
                                if (OwnPaycodeActivity.isHere(PayBarcodeLandActivity::class.java)) {
                                    OwnPaycodeActivity.toHere(ownPaycodeActivity, PayBarcodeLandActivity::class.java, sPaycodeEntity.paycode)
                                }
                                if (OwnPaycodeActivity.isHere(PayQrcodeActivity::class.java)) {
                                    OwnPaycodeActivity.toHere(ownPaycodeActivity, PayQrcodeActivity::class.java, sPaycodeEntity.paycode)
                                }

                                // 设置条形码对象
                                val futureTask = FutureTask { CodeCreator.createBarCode(sPaycodeEntity.paycode, DensityUtil.dp2px(context, 320f).toInt(), DensityUtil.dp2px(context, 90f).toInt()) }
                                // The 320x90 dp barcode is built on the task handler; the work
                                // handler waits up to 3 s for it. On timeout or error the old
                                // image stays and the trace is printed.
                                FenretixContextHelper.kEhkTaskHandler.post(futureTask)
                                FenretixContextHelper.kEhkWorkHandler.post {
                                    try {
                                        val bitmap = futureTask.get(3, TimeUnit.SECONDS)
                                        runOnUiThread {
                                            if (view != null) barcode_img.setImageBitmap(bitmap)
                                        }
                                    } catch (e: Exception) {
                                        e.printStackTrace()
                                    }
                                }

                                // 防止重复点击
                                val barcodeView: View = barcode_img
                                barcodeView.setOnClickListener {
                                    val currentTimeMillis = System.currentTimeMillis()
                                    // Clicks within 600 ms of the last are ignored unless the view
                                    // is Checkable; the shared lock wraps the navigation.
                                    if (currentTimeMillis - barcodeView.lastClickTime > 600L || barcodeView is Checkable) {
                                        barcodeView.lastClickTime = currentTimeMillis
                                        lock.lock()
                                        try {
                                            OwnPaycodeActivity.toHere(ownPaycodeActivity, PayBarcodeLandActivity::class.java, sPaycodeEntity.paycode)
                                        } finally {
                                            lock.unlock()
                                        }
                                    }
                                }
                                val qrcodeView: View = qrcode_img
                                qrcodeView.setOnClickListener {
                                    val currentTimeMillis = System.currentTimeMillis()
                                    if (currentTimeMillis - qrcodeView.lastClickTime > 600L || qrcodeView is Checkable) {
                                        qrcodeView.lastClickTime = currentTimeMillis
                                        lock.lock()
                                        try {
                                            OwnPaycodeActivity.toHere(ownPaycodeActivity, PayQrcodeActivity::class.java, sPaycodeEntity.paycode)
                                        } finally {
                                            lock.unlock()
                                        }
                                    }
                                }
                                // The QR image is built on the UI thread at the view's measured
                                // width.
                                qrcode_img.setImageBitmap(CodeCreator.createQRCode(sPaycodeEntity.paycode, qrcode_img.measuredWidth))
                                // Read by onStart to tell whether displayTime has passed while
                                // stopped.
                                startTimestamp = System.currentTimeMillis()

                                // 展示时间到后将当前付款码标记为已使用，再展示下一个
                                mainHandler.removeCallbacksAndMessages(null)
                                // After displayTime, the work handler does batch cleanup and marks
                                // the code USAGE. postDisplayPaycode then queues on the same
                                // handler, so the next code is picked after those updates.
                                mainHandler.postDelayed({
                                    FenretixContextHelper.kEhkWorkHandler.post {
                                        ownPaycodeActivity.sqlit.let {
                                            // batchId is set only when a refresh was requested.
                                            // The batch and its paycodes are deleted only when
                                            // countPaycodesInBatchAsync returns 1 and the USAGE count also
                                            // returns 1. batchId is then cleared so the next timer
                                            // skips this step.
                                            if (!TextUtils.isEmpty(batchId)) {
                                                it.countPaycodesInBatchAsync(batchId).get()?.also { cnt ->
                                                    if (cnt == 1) {
                                                        if (cnt == it.countPaycodesAsync(batchId, PaycodeState(PaycodeStatus.USAGE, false), null, false).get() ?: 0) {
                                                            it.deleteBatchesAsync(batchId).get()
                                                            it.deletePaycodesAsync(false, batchId).get()
                                                            batchId = ""
                                                        }
                                                    }
                                                }
                                            }
                                            // Runs whether or not the batch was deleted, so the
                                            // shown code always ends as USAGE.
                                            it.updatePaycodeStatusAsync(PaycodeStatus.USAGE, sPaycodeEntity.id).get()
                                        }

                                    }
                                    postDisplayPaycode()
                                }, sPaycodeEntity.displayTime)
                            }
                        }

                    } ?: kotlin.run {
                        // No code left: clears fetching so a later code restarts polling, blanks
                        // both images and hands over to OwnPaycodeRefreshFragment.
                        this.fetching = false
                        runOnUiThread {
                            barcode_img.setImageResource(0)
                            qrcode_img.setImageResource(0)
                            ownPaycodeActivity.replaceFragment(OwnPaycodeRefreshFragment())
                        }
                    }
                } catch (e: Exception) {
                    // Any database failure is only logged; nothing more is shown and no retry is
                    // queued.
                    PLogUtil.w("", e)
                }
            }
        }
    }

    companion object {
        /**
         * Stores streamId in the arguments, where onActivityCreated reads it first.
         */
        fun newInstance(streamId: Int): Fragment {
            return OwnPaycodeFragment().apply {
                arguments = Bundle().apply {
                    putInt("STREAM_ID", streamId)
                }
            }
        }

        /**
         * Minimum milliseconds between refill requests; lastRequest lives in the companion, so the
         * throttle holds across fragment instances.
         */
        const val INTERVAL = 60_000
        var lastRequest: Long = 0
    }
}
