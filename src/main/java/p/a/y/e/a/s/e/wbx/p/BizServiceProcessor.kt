package p.a.y.e.a.s.e.wbx.p

import com.fenretix.sdk.wepay.core.biz.kernel.BaseBizService

interface BizServiceProcessor : BizProcessor {
    /** Runs the service's biz now, with no page of its own. */
    fun handle(service: BaseBizService)

    /** Keeps the service attached to the processor until its biz reports. */
    fun attachService(service: BaseBizService)
}
