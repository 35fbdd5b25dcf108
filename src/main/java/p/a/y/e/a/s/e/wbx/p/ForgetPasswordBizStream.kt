package p.a.y.e.a.s.e.wbx.p

import android.content.Intent
import android.view.ContextThemeWrapper
import com.fenretix.sdk.wepay.core.installer.FenretixContextHelper
import com.fenretix.sdk.wepay.core.meta.Evoke
import com.fenretix.sdk.wepay.core.meta.FenretixBizCode
import com.fenretix.sdk.wepay.core.stream.BizStream

/**
 * Resets a forgotten pay password from inside another biz: the identity check, then the new
 * password. bizInfo is the biz it was started for; targetClass, the page that started it, is
 * brought back to the front when the reset ends.
 */
class ForgetPasswordBizStream(evoke: Evoke) :
    BizStream(listOf(FenretixBizCode.FIND_PAY_PASSWORD, FenretixBizCode.SETUP_PAY_PASSWORD), evoke) {

    var bizInfo: BizInfo? = null

    var targetClass: Class<out ContextThemeWrapper>? = null

    init {
        onStreamResult = { _, _ ->
            targetClass?.let {
                FenretixContextHelper.appContext.startActivity(
                    Intent(FenretixContextHelper.appContext, it)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
                )
            }
        }
    }
}
