/*
 * Runs the screen that shows the wallet's own payment code. It picks what goes into the fl_paycode
 * container from three sources: network state, a per-wallet auth flag in spWbxConfig, and the
 * paycode rows in sqlit. When the page is online and visible, onStart may first call the open API,
 * then calls postRefreshPaycode. That method reuses cached codes when enough exist, or calls the
 * generate API and rewrites the batch and its code rows before showing OwnPaycodeFragment.
 * Database work is posted to FenretixContextHelper.kEhkTaskLoaderHandler, and fragment swaps are
 * routed through replaceFragment, which switches to the UI thread when needed.
 */
package com.fenretix.sdk.wepay.ui.activity

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.drawable.ColorDrawable
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkRequest
import android.os.Build
import android.os.Bundle
import android.os.Looper
import android.os.Parcelable
import android.text.TextUtils
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.Checkable
import android.widget.FrameLayout
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatImageButton
import androidx.fragment.app.Fragment
import kotlin.properties.Delegates

import com.fenretix.sdk.wepay.R
import com.fenretix.sdk.wepay.base.exception.BizFailure
import com.fenretix.sdk.wepay.base.exception.ErrorCode
import com.fenretix.sdk.wepay.base.extentions.fetchAndUseSuspend
import com.fenretix.sdk.wepay.base.extentions.visibleOrInvisible
import com.fenretix.sdk.wepay.base.extentions.lastClickTime
import com.fenretix.sdk.wepay.base.extentions.lock
import com.fenretix.sdk.wepay.base.extentions.showToast
import com.fenretix.sdk.wepay.core.database.BatchEntity
import com.fenretix.sdk.wepay.core.database.PaycodeEntity
import com.fenretix.sdk.wepay.core.database.PaycodeStatus
import com.fenretix.sdk.wepay.core.installer.FenretixContextHelper
import com.fenretix.sdk.wepay.core.meta.CheckPaycodeType
import com.fenretix.sdk.wepay.core.meta.FenretixBizCode
import com.fenretix.sdk.wepay.core.meta.KeyMeta
import com.fenretix.sdk.wepay.core.meta.MetaData
import com.fenretix.sdk.wepay.domain.bean.PaycodeGenerateResultBean
import com.fenretix.sdk.wepay.domain.bean.PaycodeOpenResultBean
import com.fenretix.sdk.wepay.domain.bo.PaycodeGenerateBO
import com.fenretix.sdk.wepay.domain.bo.PaycodeOpenBO
import com.fenretix.sdk.wepay.features.paycode.OwnPaycodeBottomDialogActivity
import com.fenretix.sdk.wepay.features.paycode.OwnPaycodeRefreshFragment
import com.fenretix.sdk.wepay.features.paycode.PayBarcodeLandActivity
import com.fenretix.sdk.wepay.features.paycode.PayQrcodeActivity
import com.fenretix.common.utils.function.Consumer
import com.fenretix.sdk.wepay.ui.base.SupportBarUI
import com.fenretix.sdk.wepay.ui.fragment.OwnPaycodeAuthFragment
import com.fenretix.sdk.wepay.ui.fragment.OwnPaycodeFragment
import com.fenretix.sdk.wepay.utlis.NetUtils
import com.fenretix.sdk.wepay.utlis.PLogUtil
import com.fenretix.sdk.wepay.utlis.UUIDUtils
import com.fenretix.tracker.UserBehaviorTrackService

import p.a.y.e.a.s.e.wbx.p.BizInfo
import wbx.core.PaycodeState
import wbx.core.WalletPaycodeDb

/**
 * The network listener is registered in onStart and unregistered in onStop, so connectivity
 * changes are only acted on while the page is started. The "more" button opens a bottom dialog,
 * and its result can close the paycode, which wipes the tables and the auth flag.
 */
class OwnPaycodeActivity : SupportBarUI() {
    /**
     * Calls block only when online flips between true and false, not on every platform callback.
     * The starting value comes from isOnline() at construction, so the initial state never
     * triggers block.
     */
    class NetworkCallbackImpl(val block: () -> Unit, isOnline: () -> Boolean) :
        ConnectivityManager.NetworkCallback() {
        /**
         * Delegates.observable hands over the old and new values. Two onAvailable calls in a row
         * both assign true, but only the first can change the value and fire block.
         */
        var online: Boolean by Delegates.observable(isOnline()) { _, oldValue, newValue ->
            if (oldValue != newValue) block()
        }

        /**
         * Holds every network reported available and not yet lost, so losing one network while
         * another is still up does not count as going offline.
         */
        private val networks = mutableSetOf<Network>()

        override fun onAvailable(network: Network) {
            super.onAvailable(network)
            networks.add(network)
            online = true
        }

        override fun onLost(network: Network) {
            super.onLost(network)
            networks.remove(network)
            // Example: networks A and B are available and A is lost. The set still holds B, online
            // stays true and block is not called. When B is lost too, online becomes false and
            // block runs once.
            online = networks.isNotEmpty()
        }
    }

    /**
     * Used below API 24 in place of NetworkCallbackImpl. It calls block on every broadcast,
     * whether or not the online state actually changed.
     */
    class NetworkChangeReceiver(val block: () -> Unit) : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            block()
        }
    }

    /**
     * The key embeds the wallet id, so each wallet keeps its own auth flag. Because the property
     * is lazy, the id is read from KeyMeta.walletId on first use only.
     */
    val spKeyPaycodeAuth by lazy { "PAYCODE_AUTH_${KeyMeta.walletId}" }

    private val connectivityManager by lazy {
        getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    }
    /**
     * Opened on first use for KeyMeta.walletId. onDestroy closes its database.
     */
    val sqlit by lazy { WalletPaycodeDb.getInstance(KeyMeta.walletId) }
    /**
     * The object's type depends on the SDK level, and onStart and onStop cast it back under the
     * same version check. These three checks must stay in step, or the casts fail.
     */
    private val networkCallback by lazy {
        val consumer = Consumer<Void> {
            FenretixContextHelper.kEhkTaskLoaderHandler.post {
                // With a threshold of 0, the third value is true as soon as one code is counted
                // and the batch is not paused. Otherwise the refresh fragment is shown. This check
                // runs on every online flip, whether the device goes online or offline.
                val paycodeState = queryPaycodeState(0)
                if (!paycodeState.third) {
                    // 启动刷新逻辑
                    replaceFragment(OwnPaycodeRefreshFragment())
                }
            }
        }
        // API 24 and above get a NetworkCallback that reports only real online changes. Older
        // levels get a receiver for CONNECTIVITY_ACTION broadcasts.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            NetworkCallbackImpl({ consumer.accept(null) }) {
                NetUtils.isNetworkAvailable(this)
            }
        } else {
            NetworkChangeReceiver { consumer.accept(null) }
        }
    }

    /**
     * The flow needs a non-blank walletId; the DAO and the SP key are built from
     * KeyMeta.walletId.
     */
    override fun checkBizEvokeBO(biz: BizInfo?): Boolean {
        // A null anywhere in the chain gives null, and null == true is false, so a missing
        // walletId rejects the evoke just as a blank one does.
        return biz?.evoke?.walletId?.isNotBlank() == true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // FLAG_SECURE keeps the code out of screenshots and out of the recent-apps thumbnail.
        window.addFlags(WindowManager.LayoutParams.FLAG_SECURE)
        biz.entered = true
        // The post runs on the main thread's queue after onCreate returns, so the success listener
        // fires once the page is already being set up.
        window.decorView.post {
            // 记录Biz处理结果
            handleBizResultListener?.onSuccess()
        }
    }

    override fun onStart() {
        super.onStart()
        // Registration happens on every onStart and is undone on every onStop, which keeps the two
        // calls paired across repeated start and stop cycles.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            connectivityManager.registerNetworkCallback(
                NetworkRequest.Builder().build(), networkCallback as NetworkCallbackImpl
            )
        } else {
            registerReceiver(
                networkCallback as NetworkChangeReceiver,
                IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION)
            )
        }
        // Nothing is fetched while a full-screen barcode page, QR page or H5 page is alive, or
        // while offline. The network listener registered above still stays active in that case.
        if (isHere(PayBarcodeLandActivity::class.java) || isHere(PayQrcodeActivity::class.java) || H5Activity.isHere()
            || !NetUtils.isNetworkAvailable(this)
        ) {
            return
        }
        // In CHECK_OPENING mode, the open API is called with the password from the evoke. Any
        // other mode goes straight to the refresh flow.
        if (biz.evoke.checkPaycodeType == CheckPaycodeType.CHECK_OPENING) {
            fetchAndUseSuspend({
                wePayAPI.await<PaycodeOpenResultBean> { s, f ->
                    paycodeOpen(PaycodeOpenBO(biz.evoke.plusBean.paymentInfo.password), s, f)
                }
            }) {
                // either calls the first lambda with a failure and the second with a result. A
                // failure is tracked, the loading dialog is hidden and the cause is shown as a
                // toast.
                it.either({ failure ->
                    UserBehaviorTrackService.point(
                        biz.code.name, "开通付款码失败", null, null, mutableMapOf("cause" to failure.cause)
                    )
                    hideLoadingDialog()
                    showToast(failure.cause)
                }) { r ->
                    if (r.isPayCodeSwitch) {
                        // The stream's evoke is replaced with a copy whose checkPaycodeType is
                        // ENABLE, so a later onStart takes the plain refresh branch rather than
                        // opening again.
                        MetaData.dispatchToStream(
                            streamId, biz, biz.evoke.copy(
                                checkPaycodeType = CheckPaycodeType.ENABLE
                            )
                        )
                        // 进入刷新逻辑
                        postRefreshPaycode()
                    } else {
                        MetaData.dispatchToStream(
                            streamId, biz, biz.evoke.copy(
                                checkPaycodeType = CheckPaycodeType.DISABLE
                            )
                        )
                    }
                    // This stored switch is what initView reads when the page starts offline to
                    // choose between the auth fragment and the cached codes.
                    FenretixContextHelper.spWbxConfig.edit()
                        .putBoolean(spKeyPaycodeAuth, r.isPayCodeSwitch)
                        .apply()
                }
            }
        } else {
            // 进入刷新逻辑
            postRefreshPaycode()
        }
    }

    override fun onStop() {
        super.onStop()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            connectivityManager.unregisterNetworkCallback(networkCallback as NetworkCallbackImpl)
        } else {
            unregisterReceiver(networkCallback as NetworkChangeReceiver)
        }
    }

    /**
     * The third value is true only when the count of codes passing the two PaycodeState filters is
     * strictly greater than paycodeSize and paycodes are not paused. For example, with paycodeSize
     * 5, six counted codes give true and five give false.
     */
    fun queryPaycodeState(paycodeSize: Int): Triple<BatchEntity?, PaycodeEntity?, Boolean> {
        // Each Async call is awaited with get(), so this method blocks its caller until all four
        // queries finish. Both callers here run it from a kEhkTaskLoaderHandler post.
        with(sqlit) {
            // Takes the first batch the wallet query returns. With no batch, the empty fallback id
            // is used for the count and for the active-code lookup.
            val currentBatch = queryBatchesInWalletAsync(0, false, false).get()?.firstOrNull()
            val batchId = currentBatch?.batchId ?: ""
            // 判断是否启动刷新还是展示Fragment
            val pauseState = isBatchExpiringSoonAsync().get() ?: false
            // A null count is read as 0, so an empty database always yields false for the third
            // value.
            val paycodesSize = countPaycodesAsync(
                batchId,
                PaycodeState(PaycodeStatus.INVALID, true),
                PaycodeState(PaycodeStatus.USAGE, true),
                true
            ).get() ?: 0
            // This may be null. postRefreshPaycode then sends an empty paycode in the generate
            // request.
            val paycode = findActivePaycodeAsync(batchId).get()
            // 数据库没内容或者付款码数量小于一定配置的值为刷新状态中
            return Triple(currentBatch, paycode, paycodesSize > paycodeSize && !pauseState)
        }
    }

    override fun getEnableBizProtection() = true

    override fun initActionBar() {
        super.initActionBar()
        findViewById<TextView>(R.id.webox_toolbar_name).text =
            getString(R.string.wbx_sdk_title_own_paycode)
    }

    override fun initView() {
        super.initView()
        // This only handles the offline start. When online, onStart picks the fragment instead.
        if (!NetUtils.isNetworkAvailable(this)) {
            FenretixContextHelper.run {
                // With no stored auth flag, the auth fragment is shown without touching the
                // database.
                if (!spWbxConfig.getBoolean(spKeyPaycodeAuth, false)) {
                    replaceFragment(OwnPaycodeAuthFragment.newInstance(streamId))
                } else {
                    kEhkTaskLoaderHandler.post {
                        // The count runs on the handler, and each branch hops back to the UI
                        // thread to swap the fragment. A null count is treated as no usable codes.
                        if ((sqlit.countUsablePaycodesAsync().get() ?: 0L) > 0) {
                            // 启动已缓存的付款码
                            runOnUiThread {
                                replaceFragment(OwnPaycodeFragment.newInstance(streamId))
                            }
                        } else {
                            runOnUiThread {
                                replaceFragment(OwnPaycodeRefreshFragment())
                            }
                        }
                    }
                }
            }
        }
        val btnMore: View = findViewById<AppCompatImageButton>(R.id.btn_more)
        btnMore.setOnClickListener {
            // 600ms 内防止重复点击
            val currentTimeMillis = System.currentTimeMillis()
            // A click counts only if more than 600 ms have passed since the last accepted click,
            // because lastClickTime is updated only here. Example: accepted at 1000 ms, a click at
            // 1400 ms is dropped (400 ≤ 600), and a click at 1700 ms is accepted (700 > 600).
            if (currentTimeMillis - btnMore.lastClickTime > 600L || btnMore is Checkable) {
                btnMore.lastClickTime = currentTimeMillis
                // The lock is released in finally, so an exception from startActivityForResult
                // still frees it.
                lock.lock()
                try {
                    // Request code 1122 is the one onActivityResult matches to handle this
                    // dialog's result.
                    startActivityForResult(Intent(this, OwnPaycodeBottomDialogActivity::class.java), 1122)
                } finally {
                    lock.unlock()
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (1122 == requestCode) {
            // Only result code 9 is acted on. Any other result from the bottom dialog is ignored.
            when (resultCode) {
                9 -> {
                    // show() runs before setContentView, so the dialog window exists when its
                    // content is replaced with the custom layout. The transparent ColorDrawable
                    // removes the default dialog background.
                    AlertDialog.Builder(this).create().run {
                        show()
                        setCanceledOnTouchOutside(true)
                        window?.setBackgroundDrawable(ColorDrawable())
                        setContentView(R.layout.wbx_sdk_dialog_ios_theme)
                        findViewById<TextView>(R.id.iosTipTv)?.text = "确认暂停使用付款功能?"
                        // In this dialog, the negative button is the one that calls the close API.
                        // The positive button only dismisses.
                        findViewById<Button>(R.id.iosNegativeBtn)?.let { negativeBtn ->
                            negativeBtn.setOnClickListener {
                                // 600ms 内防止重复点击
                                val currentTimeMillis = System.currentTimeMillis()
                                if (currentTimeMillis - negativeBtn.lastClickTime > 600L || negativeBtn is Checkable) {
                                    negativeBtn.lastClickTime = currentTimeMillis
                                    lock.lock()
                                    try {
                                        dismiss()
                                        showLoadingDialog()
                                        // The dialog is dismissed and the loading dialog shown
                                        // before the close call. Every outcome path hides the
                                        // loading dialog again.
                                        fetchAndUseSuspend({
                                            this@OwnPaycodeActivity.wePayAPI.await<PaycodeOpenResultBean> { s, f -> paycodeClose(s, f) }
                                        }) { e ->
                                            e.either({ failure ->
                                                UserBehaviorTrackService.point(
                                                    biz.code.name, "关闭付款码失败", null, null,
                                                    mutableMapOf("cause" to failure.cause)
                                                )
                                                hideLoadingDialog()
                                                showToast(failure.cause)
                                            }) {
                                                hideLoadingDialog()
                                                // The status comparison ignores case, so any casing
                                                // of SUCCESS counts as closed.
                                                if (it.status.equals("SUCCESS", true)) {
                                                    showToast("已关闭付款码")
                                                    // With the default argument, this clears both tables
                                                    // and the auth flag, then runs postRefreshPaycode.
                                                    postRefreshPaycodeWithDeleteTable()
                                                } else {
                                                    showToast("关闭失败：${it.code} ${it.cause}")
                                                }
                                            }
                                        }
                                    } finally {
                                        lock.unlock()
                                    }
                                }
                            }
                        }
                        findViewById<Button>(R.id.iosPositiveBtn)?.let { positiveBtn ->
                            positiveBtn.setOnClickListener {
                                // 600ms 内防止重复点击
                                val currentTimeMillis = System.currentTimeMillis()
                                if (currentTimeMillis - positiveBtn.lastClickTime > 600L || positiveBtn is Checkable) {
                                    positiveBtn.lastClickTime = currentTimeMillis
                                    lock.lock()
                                    try {
                                        dismiss()
                                    } finally {
                                        lock.unlock()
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
     * The cancel failure is reported before super.onBackPressed(), so the listener hears about it
     * before the page finishes.
     */
    override fun onBackPressed() {
        // 记录Biz处理结果
        handleBizResultListener?.onFailure(
            BizFailure.UserHandlerCancel(
                FenretixBizCode.ACCESS_OWN_PAYCODE,
                "用户退出了我的付款码页面"
            )
        )
        super.onBackPressed()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The database is closed here; WalletPaycodeDb.getInstance opens it again for the next page.
        sqlit.database?.close()
        // The stream is removed only when biz protection is off.
        if (!enableBizProtection) MetaData.removeStream(streamId)
        // removeCallbacksAndMessages(null) drops every pending runnable on this shared handler,
        // including refresh or delete work still queued from this page.
        FenretixContextHelper.kEhkTaskLoaderHandler.removeCallbacksAndMessages(null)
    }

    /**
     * The new intent is not passed to setIntent, so getIntent() keeps returning the intent that
     * first created the page, even when toHere reuses it through SINGLE_TOP.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
    }

    /**
     * holdDisplay set to true skips the loading dialog and may keep the codes already on display;
     * see the deletion rules below. When offline, the method returns without doing anything.
     */
    internal fun postRefreshPaycode(holdDisplay: Boolean = false) {
        if (!NetUtils.isNetworkAvailable(this)) {
            return
        }
        if (!holdDisplay){
            showLoadingDialog()
        }
        FenretixContextHelper.kEhkTaskLoaderHandler.post(object : Runnable {
            override fun run() {
                // 判断是否启动刷新还是展示Fragment
                val paycodeState = queryPaycodeState(5)
                val batchId = paycodeState.first?.batchId ?: ""
                if (paycodeState.third) {
                    hideLoadingDialog()
                    replaceFragment(OwnPaycodeFragment.newInstance(streamId))
                    return
                }
                // The request carries the active code found above, or an empty string when there
                // is none.
                fetchAndUseSuspend({
                    this@OwnPaycodeActivity.wePayAPI.await<PaycodeGenerateResultBean> { s, f ->
                        paycodeGenerate(PaycodeGenerateBO(paycodeState.second?.paycode ?: ""), s, f)
                    }
                }) { e ->
                    e.either({ failure ->
                        UserBehaviorTrackService.point(
                            biz.code.name, "生成付款码内容失败", null, null, mutableMapOf("cause" to failure.cause)
                        )
                        hideLoadingDialog()
                        replaceFragment(OwnPaycodeRefreshFragment())
                        showToast(failure.cause)
                    }) { r ->
                        if (r.status == "SUCCESS") {
                            if (r.isPayCodeSwitch) {
                                UserBehaviorTrackService.point(biz.code.name, "生成付款码内容成功")
                                // 生成付款码成功
                                FenretixContextHelper.kEhkTaskLoaderHandler.post(object : Runnable {
                                    override fun run() {
                                        try {
                                            // Old rows are deleted only when a current batch
                                            // exists or holdDisplay is set. Example: holdDisplay
                                            // false deletes the batch and calls
                                            // deletePaycodesAsync with false. holdDisplay true
                                            // with no display codes does the same. holdDisplay
                                            // true with display codes keeps the batch and passes
                                            // true.
                                            if (!TextUtils.isEmpty(batchId) || holdDisplay) {
                                                val deleteAll = (sqlit.countDisplayPaycodesAsync().get() ?: 0L) == 0L
                                                if (deleteAll || !holdDisplay) {
                                                    // 批量删除
                                                    sqlit.deleteBatchesAsync(batchId).get()
                                                }
                                                // 批量删除
                                                sqlit.deletePaycodesAsync(
                                                    holdDisplay && !deleteAll,
                                                    batchId
                                                ).get()
                                            }
                                            // The same uuid16 is written into the batch row and
                                            // into every paycode row from this response.
                                            val uuid16 = UUIDUtils.getUUID16(this@OwnPaycodeActivity)
                                            // 开始入库
                                            sqlit.insertBatchAsync(
                                                BatchEntity(
                                                    KeyMeta.generateRequestId(),
                                                    biz.evoke.merchantId,
                                                    uuid16,
                                                    r.payCodes.size,
                                                    r.expireTime,
                                                    r.createTime,
                                                    null,
                                                    null
                                                ),
                                                Consumer<Long> { }
                                            ).get()
                                            // 保留2条作为有效数量
                                            sqlit.queryBatchesAsync(0, false, false)
                                                .get()?.let { batches ->
                                                    if (batches.size > 2) {
                                                        sqlit.deleteBatchesAsync(
                                                            *batches.subList(2, batches.size)
                                                                .map { it.batchId }
                                                                .toTypedArray()
                                                        ).get()
                                                        sqlit.deletePaycodesAsync(
                                                            false, *batches.subList(
                                                                2, batches.size
                                                            ).map { it.batchId }
                                                                .toTypedArray()
                                                        ).get()
                                                    }
                                                }
                                            // This callback runs once the code rows are stored.
                                            // replaceFragment moves the swap onto the UI thread
                                            // when needed.
                                            val connectionCallback =
                                                Consumer<List<Long>> {
                                                    replaceFragment(
                                                        OwnPaycodeFragment.newInstance(
                                                            streamId
                                                        )
                                                    )
                                                    hideLoadingDialog()
                                                }
                                            // 生成付款码完成后启动页面
                                            sqlit.insertPaycodesAsync(r.payCodes.map {
                                                PaycodeEntity(
                                                    -1L,
                                                    KeyMeta.generateRequestId(),
                                                    biz.evoke.merchantId,
                                                    uuid16,
                                                    KeyMeta.walletId,
                                                    it.codeData,
                                                    r.eachShowTime,
                                                    it.expireTime,
                                                    r.createTime,
                                                    null,
                                                    null
                                                )
                                            }, connectionCallback).get()
                                        } catch (e: Exception) {
                                            PLogUtil.w("", e)
                                            hideLoadingDialog()
                                        }
                                    }
                                })
                            } else {
                                replaceFragment(OwnPaycodeAuthFragment.newInstance(streamId))
                                hideLoadingDialog()
                            }
                            // The "more" button stays visible only while the switch is on.
                            setBtnMoreVisible(r.isPayCodeSwitch)
                        } else {
                            // The EJ0000020 error sends the user to the auth fragment. Any other
                            // error shows its code and cause and falls back to the refresh
                            // fragment.
                            if (r.code == ErrorCode.EJ0000020.name) {
                                replaceFragment(OwnPaycodeAuthFragment.newInstance(streamId))
                            } else {
                                showToast("${r.code} ${r.cause}")
                                replaceFragment(OwnPaycodeRefreshFragment())
                            }
                            hideLoadingDialog()
                        }
                    }
                }
            }
        })
    }

    /**
     * showAuthFragment set to true shows the auth fragment instead of starting a new refresh.
     */
    fun postRefreshPaycodeWithDeleteTable(showAuthFragment: Boolean = false) {
        FenretixContextHelper.run {
            // This delete runnable is posted before postRefreshPaycode posts its query to the same
            // handler, so the handler's queue order runs the deletes first.
            kEhkTaskLoaderHandler.post(object : Runnable {
                override fun run() {
                    try {
                        sqlit.deleteAllBatchesAsync().get()
                        sqlit.deleteWalletPaycodesAsync().get()
                    } catch (e: Exception) {
                        // A failed delete is only logged. The auth flag is still reset and the
                        // refresh still follows.
                        PLogUtil.e("", e)
                    }
                }
            })
            // Resetting the flag means an offline start after this shows the auth fragment.
            spWbxConfig.edit()
                .putBoolean(spKeyPaycodeAuth, false)
                .apply()
        }
        if (showAuthFragment) {
            replaceFragment(OwnPaycodeAuthFragment.newInstance(streamId))
        } else {
            postRefreshPaycode()
        }
    }

    fun replaceFragment(fragment: Fragment) {
        Consumer<Void> {
            // The container is left untouched when it already holds a fragment of the same class,
            // so the new instance and its arguments are dropped. commitNowAllowingStateLoss
            // applies the change synchronously and works even after the state has been saved.
            if (supportFragmentManager.findFragmentById(findViewById<FrameLayout>(R.id.fl_paycode).id)?.javaClass != fragment.javaClass) {
                supportFragmentManager.beginTransaction()
                    .replace(
                        findViewById<FrameLayout>(R.id.fl_paycode).id, fragment, fragment.javaClass.canonicalName
                    ).commitNowAllowingStateLoss()
            }
        }.let {
            // Callers run on kEhkTaskLoaderHandler or in API callbacks as well as on the main
            // thread, so the transaction is sent to the UI thread when needed.
            if (Looper.myLooper() != Looper.getMainLooper()) {
                runOnUiThread { it.accept(null) }
            } else it.accept(null)
        }
    }

    fun setBtnMoreVisible(visible: Boolean) {
        findViewById<AppCompatImageButton>(R.id.btn_more).visibleOrInvisible(visible)
    }

    override fun setContentView() {
        setContentView(R.layout.wbx_sdk_activity_own_paycode)
    }

    companion object {
        /** Whether a page of the class is alive in the SDK's activity stack. */
        fun isHere(clazz: Class<out Activity>) =
            FenretixContextHelper.activityStack.any { !it.isDestroyed && it.javaClass == clazz }

        /** Hands the code to the full-screen code page that is open, or opens one with it. */
        fun toHere(context: Context, clazz: Class<out Activity>, code: String) {
            // lastOrNull picks the topmost live instance of the class. When clazz names a
            // different activity, no branch matches and a new page is started with the code in the
            // "CODE" extra.
            when (val page = FenretixContextHelper.activityStack.lastOrNull { !it.isDestroyed && it.javaClass == clazz }) {
                is PayBarcodeLandActivity -> page.setCode(code)
                is PayQrcodeActivity -> page.setCode(code)
                else -> context.startActivity(
                    Intent(context, clazz)
                        .setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_NEW_TASK)
                        .putExtra("CODE", code)
                )
            }
        }

        fun toHere(
            context: Context,
            streamId: Int,
            biz: FenretixBizCode?
        ) {
            // If biz is not Parcelable, the as? cast yields null and a null KEY_BIZ extra is
            // stored.
            with(Intent(context, OwnPaycodeActivity::class.java)) {
                putExtra(
                    "KEY_BIZ", biz as? Parcelable
                )
                putExtra("KEY_STREAM_ID", streamId)
                // NEW_TASK lets a non-activity context start the page. CLEAR_TOP with SINGLE_TOP
                // finishes pages above an existing instance and reuses it through onNewIntent
                // instead of creating a new one.
                flags = 0
                    .or(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                    .or(Intent.FLAG_ACTIVITY_NEW_TASK)
                    .or(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                context.startActivity(this)
            }
        }
    }
}
