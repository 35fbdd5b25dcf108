package p.a.y.e.a.s.e.wbx.p

import com.fenretix.sdk.wepay.base.exception.Failure

/** How a page reports the end of its biz to the service that runs it. */
interface BizResultListener {
    fun onSuccess()
    fun onFailure(failure: Failure)
}
