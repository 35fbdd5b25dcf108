package p.a.y.e.a.s.e.wbx.p

import com.fenretix.sdk.wepay.net.bean.Status

/** A payment page's listener: the payment's status and cause come before onSuccess/onFailure. */
interface BizResultWithStatusListener : BizResultListener {
    fun onStatusResult(status: Status, cause: String)
}
