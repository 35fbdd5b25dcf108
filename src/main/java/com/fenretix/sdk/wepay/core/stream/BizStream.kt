package com.fenretix.sdk.wepay.core.stream

import com.fenretix.sdk.wepay.base.exception.Failure
import com.fenretix.sdk.wepay.core.biz.kernel.BaseBizService
import com.fenretix.sdk.wepay.core.biz.kernel.HandlerType
import com.fenretix.sdk.wepay.core.installer.FenretixContextHelper
import com.fenretix.sdk.wepay.core.meta.Evoke
import com.fenretix.sdk.wepay.core.meta.FenretixBizCode
import com.fenretix.sdk.wepay.core.meta.MetaData
import p.a.y.e.a.s.e.wbx.p.BizInfo
import p.a.y.e.a.s.e.wbx.p.BizServiceProcessor

/**
 * A Kotlin-layer flow: its bizs run one after another, each by a new instance of its code's
 * service. The stream is kept in MetaData under its hashCode (the streamId pages get) while it
 * runs; a biz's success moves on to the next one, and the last success or any failure ends it.
 */
open class BizStream(codes: List<FenretixBizCode>, evoke: Evoke) : BizServiceProcessor {

    val bizList: List<BizInfo> = codes.map { BizInfo(it, evoke, null, null) }.also { list ->
        list.forEachIndexed { i, biz ->
            biz.prev = list.getOrNull(i - 1)
            biz.next = list.getOrNull(i + 1)
        }
    }

    @Volatile
    var state = STATE_INIT

    var currentBiz: BizInfo? = bizList.firstOrNull()
        private set

    /** The service that runs currentBiz. */
    private var service: BaseBizService? = null

    private var finished = false

    /** Told once, when the stream ends: SUCCESSFUL with NullFailure, or FAILURE with the cause. */
    var onStreamResult: (HandlerType, Failure) -> Unit = { _, _ -> }

    val bizCode: FenretixBizCode
        get() = currentBiz?.code ?: FenretixBizCode.UNKNOWN

    fun currentBizKey(): FenretixBizCode = bizCode

    fun bizListOf(code: FenretixBizCode): List<BizInfo> = bizList.filter { it.code == code }

    /** Hands a refreshed evoke to one of this stream's bizs. */
    open fun dispatch(biz: BizInfo, evoke: Evoke) {
        biz.evoke = evoke
    }

    fun start() {
        state = STATE_RUNNING
        MetaData.addStream(this)
        runCurrent()
    }

    private fun runCurrent() {
        val biz = currentBiz ?: return finish(HandlerType.SUCCESSFUL, Failure.NullFailure)
        val next = biz.code.serviceCls.newInstance()
        next.handlerCallback = { type, failure ->
            onBizResult(type, failure)
            true
        }
        service = next
        next.registerBiz(this)
        // A service that ran its biz from registerBiz (handle) is not bound twice.
        if (biz.owner?.get() !== next) next.bindBiz(hashCode(), biz)
    }

    override fun handle(service: BaseBizService) {
        this.service = service
        currentBiz?.let { service.bindBiz(hashCode(), it) }
    }

    override fun attachService(service: BaseBizService) {
        this.service = service
    }

    private fun onBizResult(type: HandlerType, failure: Failure) {
        // A page may mark the stream cancelled before it reports the failure, so only an ended
        // stream ignores results.
        if (finished) return
        if (type == HandlerType.SUCCESSFUL) {
            currentBiz = currentBiz?.next
            // The next biz starts from the main thread, as pages are started there.
            if (currentBiz != null) FenretixContextHelper.mainHandler.post { runCurrent() }
            else finish(type, failure)
        } else {
            finish(type, failure)
        }
    }

    private fun finish(type: HandlerType, failure: Failure) {
        finished = true
        state = if (type == HandlerType.SUCCESSFUL) STATE_DONE else STATE_CANCEL
        service = null
        MetaData.removeStreamInstance(this)
        onStreamResult(type, failure)
    }

    companion object {
        const val STATE_INIT = 0
        const val STATE_RUNNING = 1
        const val STATE_CANCEL = 2
        const val STATE_DONE = 3
    }
}
