package p.a.y.e.a.s.e.wbx.p

import com.fenretix.sdk.wepay.core.biz.kernel.BaseBizService
import com.fenretix.sdk.wepay.core.installer.FenretixContextHelper

/** Nothing to do: the biz succeeds at once. */
class SkipBizService : BaseBizService() {
    override fun bindBiz(streamId: Int, biz: BizInfo) {
        super.bindBiz(streamId, biz)
        FenretixContextHelper.kEhkWorkHandler.post { onSuccess() }
    }
}
