package p.a.y.e.a.s.e.wbx.p

import com.fenretix.sdk.wepay.core.biz.kernel.BasePaymentBizService

class RechargeBizService : BasePaymentBizService()
