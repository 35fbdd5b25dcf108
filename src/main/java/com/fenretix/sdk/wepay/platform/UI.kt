package com.fenretix.sdk.wepay.platform

import android.app.AlertDialog
import android.os.Bundle
import android.view.Window
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import com.fenretix.sdk.wepay.base.exception.BizFailure
import com.fenretix.sdk.wepay.base.exception.Failure
import com.fenretix.sdk.wepay.base.exception.FailureHandler
import com.fenretix.sdk.wepay.base.extentions.showToast
import com.fenretix.sdk.wepay.core.meta.Evoke
import com.fenretix.sdk.wepay.core.meta.FenretixBizCode
import com.fenretix.sdk.wepay.core.meta.MetaData
import com.fenretix.sdk.wepay.core.stream.BizStream
import p.a.y.e.a.s.e.wbx.p.BizInfo
import p.a.y.e.a.s.e.wbx.p.BizResultListener
import p.a.y.e.a.s.e.wbx.p.DecorationRegistry
import p.a.y.e.a.s.e.wbx.p.WePayAPI

/**
 * Base of the Kotlin SDK pages. A page is started with its biz code (KEY_BIZ) and the id of the
 * biz stream it belongs to (KEY_STREAM_ID); biz is that code's entry of the stream. The service
 * running the biz sets handleBizResultListener when the page reaches the top, and the page reports
 * its outcome there.
 */
abstract class UI : AppCompatActivity(), FailureHandler {

    enum class SecureType { ADD, CLEAR }

    val streamId: Int
        get() = intent.getIntExtra("KEY_STREAM_ID", 0)

    val bizStream: BizStream?
        get() = MetaData.getStream(streamId)

    lateinit var biz: BizInfo

    var handleBizResultListener: BizResultListener? = null

    val wePayAPI: WePayAPI by lazy { WePayAPI() }

    /** A protected page keeps its biz stream when it is destroyed; the flow goes on elsewhere. */
    open val enableBizProtection: Boolean
        get() = false

    val activeProtectionState: Boolean
        get() = enableBizProtection

    private var loadingDialog: AlertDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        val code = intent.getParcelableExtra<FenretixBizCode>("KEY_BIZ") ?: FenretixBizCode.UNKNOWN
        biz = bizStream?.bizListOf(code)?.firstOrNull() ?: BizInfo(code, Evoke.empty(), null, null)
        super.onCreate(savedInstanceState)
    }

    open fun handlerLoading(show: Boolean?) {
        if (show == true) {
            if (loadingDialog == null) loadingDialog = DecorationRegistry.createLoadingDialog(this)
            if (!isFinishing && loadingDialog?.isShowing == false) loadingDialog?.show()
        } else {
            loadingDialog?.takeIf { it.isShowing }?.dismiss()
        }
    }

    override fun handleFailure(failure: Failure?) {
        handlerLoading(false)
        failure ?: return
        failure.action.action.invoke()
        renderFailure(failure)
    }

    override fun renderFailure(failure: Failure) {
        if (failure.cause.isNotBlank()) showToast(failure.cause)
    }

    /** The user left the biz: the service is told of the cancel and the page closes. */
    fun evokeBackPressed() {
        handleBizResultListener?.onFailure(
            BizFailure.BackPrevBizFailure(BizFailure.UserHandlerCancel(biz.code, "用户取消了"))
        )
        finish()
    }

    fun setSecureFlag(window: Window, type: SecureType) {
        if (type == SecureType.ADD) {
            window.addFlags(WindowManager.LayoutParams.FLAG_SECURE)
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_SECURE)
        }
    }

    override fun onDestroy() {
        loadingDialog?.takeIf { it.isShowing }?.dismiss()
        super.onDestroy()
    }
}
