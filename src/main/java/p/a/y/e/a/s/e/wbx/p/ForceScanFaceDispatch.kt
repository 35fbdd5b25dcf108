package p.a.y.e.a.s.e.wbx.p

import com.fenretix.sdk.wepay.core.biz.kernel.BasePaymentBizService
import com.fenretix.sdk.wepay.core.installer.FenretixContextHelper
import com.fenretix.sdk.wepay.features.payment.ForceScanFacePaymentActivity
import com.fenretix.sdk.wepay.platform.UI

/** Opens the ForceScanFacePaymentActivity page of a payment biz from the main thread. */
class ForceScanFaceDispatch(private val service: BasePaymentBizService, private val streamId: Int, private val biz: BizInfo) : Runnable {
    override fun run() {
        UI.start(FenretixContextHelper.appContext, ForceScanFacePaymentActivity::class.java, streamId, biz.code)
    }
}
