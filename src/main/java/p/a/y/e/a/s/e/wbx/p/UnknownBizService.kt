package p.a.y.e.a.s.e.wbx.p

import com.fenretix.sdk.wepay.base.exception.Failure
import com.fenretix.sdk.wepay.core.biz.kernel.BaseBizService
import com.fenretix.sdk.wepay.core.installer.FenretixContextHelper

/** A code the SDK does not know: the biz fails at once. */
class UnknownBizService : BaseBizService() {
    override fun bindBiz(streamId: Int, biz: BizInfo) {
        super.bindBiz(streamId, biz)
        FenretixContextHelper.kEhkWorkHandler.post { onFailure(Failure.NotFoundBusinessIDError()) }
    }
}
