package p.a.y.e.a.s.e.wbx.p

import com.fenretix.sdk.wepay.core.meta.CertStatus
import com.fenretix.sdk.wepay.core.meta.CheckPasswordType
import com.fenretix.sdk.wepay.core.meta.CheckPaycodeType
import com.fenretix.sdk.wepay.core.meta.Evoke
import com.fenretix.sdk.wepay.net.bean.PayAuthType

/**
 * Lays one evoke over another: each field the top evoke has set (not empty, not UNKNOWN, not -1)
 * wins; the others keep the base's value. The plus bean always comes from the top evoke.
 */
object EvokeMerger {

    @JvmStatic
    fun merge(base: Evoke, top: Evoke): Evoke = base.copy(
        merchantId = top.merchantId.ifEmpty { base.merchantId },
        walletId = top.walletId.ifEmpty { base.walletId },
        token = top.token.ifEmpty { base.token },
        requestId = top.requestId.ifEmpty { base.requestId },
        payMode = if (top.payMode != PayAuthType.UNKNOWN) top.payMode else base.payMode,
        plusBean = top.plusBean,
        certStatus = if (top.certStatus != CertStatus.UNKNOWN) top.certStatus else base.certStatus,
        noneTokenBiz = top.noneTokenBiz || base.noneTokenBiz,
        kaptchaId = top.kaptchaId.ifEmpty { base.kaptchaId },
        checkPwdType = if (top.checkPwdType != CheckPasswordType.UNKNOWN) top.checkPwdType else base.checkPwdType,
        checkPaycodeType = if (top.checkPaycodeType != CheckPaycodeType.UNKNOWN) top.checkPaycodeType else base.checkPaycodeType,
        cashCounterResultLabel = top.cashCounterResultLabel.ifEmpty { base.cashCounterResultLabel },
        parentStreamId = if (top.parentStreamId != -1) top.parentStreamId else base.parentStreamId
    )
}
