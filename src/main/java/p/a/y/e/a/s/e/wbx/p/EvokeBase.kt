package p.a.y.e.a.s.e.wbx.p

import com.fenretix.sdk.wepay.core.biz.EvokePlusBean
import com.fenretix.sdk.wepay.core.meta.CertStatus
import com.fenretix.sdk.wepay.core.meta.CheckPasswordType
import com.fenretix.sdk.wepay.core.meta.CheckPaycodeType
import com.fenretix.sdk.wepay.net.bean.PayAuthType

/** The fields every evoke of the Kotlin layer carries. */
abstract class EvokeBase {
    abstract val merchantId: String
    abstract val walletId: String
    abstract val token: String
    abstract val requestId: String
    abstract val payMode: PayAuthType
    abstract val plusBean: EvokePlusBean
    abstract val certStatus: CertStatus
    abstract val noneTokenBiz: Boolean
    abstract val kaptchaId: String
    abstract val checkPwdType: CheckPasswordType
    abstract val checkPaycodeType: CheckPaycodeType
    abstract val cashCounterResultLabel: String
    abstract val parentStreamId: Int
}
