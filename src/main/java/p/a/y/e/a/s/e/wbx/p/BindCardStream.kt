package p.a.y.e.a.s.e.wbx.p

import android.app.Activity
import android.content.Intent
import com.fenretix.sdk.wepay.core.installer.FenretixContextHelper
import com.fenretix.sdk.wepay.core.meta.Evoke
import com.fenretix.sdk.wepay.core.meta.FenretixBizCode
import com.fenretix.sdk.wepay.core.stream.BizStream

/**
 * Binds a bank card from inside another biz (a payment page's "add card"). bizInfo is the biz the
 * card is bound for; enterPage, the page it was started from, is brought back to the front when
 * the binding ends.
 */
class BindCardStream(evoke: Evoke) : BizStream(listOf(FenretixBizCode.ADD_BANK_CARD), evoke) {

    var bizInfo: BizInfo? = null

    var enterPage: Class<out Activity>? = null

    init {
        onStreamResult = { _, _ ->
            enterPage?.let {
                FenretixContextHelper.appContext.startActivity(
                    Intent(FenretixContextHelper.appContext, it)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
                )
            }
        }
    }
}
