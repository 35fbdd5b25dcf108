package p.a.y.e.a.s.e.wbx.p

import com.fenretix.sdk.wepay.core.biz.kernel.BaseBizService
import com.fenretix.sdk.wepay.core.meta.Evoke
import com.fenretix.sdk.wepay.core.meta.FenretixBizCode
import java.lang.ref.WeakReference

/**
 * One biz of a Kotlin-layer stream: its code, the evoke it runs with, and its neighbours in the
 * stream. owner is the service that runs it (weak, set by BaseBizService.bindBiz).
 */
class BizInfo(val code: FenretixBizCode, var evoke: Evoke, var prev: BizInfo?, var next: BizInfo?) {
    var owner: WeakReference<BaseBizService>? = null
    // Set once the biz's first page has been shown.
    var entered = false
}
