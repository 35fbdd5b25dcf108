package p.a.y.e.a.s.e.wbx.p

import com.fenretix.sdk.wepay.core.biz.kernel.BaseBizService

/** Has no page: it stays attached until the value-added service reports through onSuccess/onFailure. */
class ValueAddedBizService : BaseBizService() {
    override fun registerBiz(processor: BizProcessor) {
        super.registerBiz(processor)
        (processor as BizServiceProcessor).attachService(this)
    }
}
