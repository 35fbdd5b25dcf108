package p.a.y.e.a.s.e.wbx.p

import com.fenretix.sdk.wepay.core.biz.kernel.BasePaymentBizService
import com.fenretix.sdk.wepay.core.installer.FenretixContextHelper
import com.fenretix.sdk.wepay.features.payment.OptionalPaymentActivity
import com.fenretix.sdk.wepay.platform.UI

/** Opens the OptionalPaymentActivity page of a payment biz from the main thread. */
class OptionalPaymentDispatch(private val service: BasePaymentBizService, private val streamId: Int, private val biz: BizInfo) : Runnable {
    override fun run() {
        UI.start(FenretixContextHelper.appContext, OptionalPaymentActivity::class.java, streamId, biz.code)
    }
}
