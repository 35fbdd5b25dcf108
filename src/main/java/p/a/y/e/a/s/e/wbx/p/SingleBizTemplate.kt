package p.a.y.e.a.s.e.wbx.p

import android.app.Activity
import com.fenretix.sdk.wepay.core.meta.Evoke
import com.fenretix.sdk.wepay.core.meta.FenretixBizCode
import com.fenretix.sdk.wepay.core.stream.BizStream

/**
 * A stream of one biz, started by a page for a side task (pay from the pay code, check the
 * password, upload the ID card...). targetClass is the page it was started for.
 */
class SingleBizTemplate(code: FenretixBizCode, evoke: Evoke) : BizStream(listOf(code), evoke) {

    var targetClass: Class<out Activity>? = null

    /** Runs biz again after this stream's biz succeeds, so that its page is shown anew. */
    fun addReEvokeBiz(biz: BizInfo): SingleBizTemplate {
        val last = bizList.last()
        last.next = BizInfo(biz.code, biz.evoke, last, null)
        return this
    }
}
