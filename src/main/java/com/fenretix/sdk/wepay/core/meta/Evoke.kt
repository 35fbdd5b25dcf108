/*
 * Describes one wallet request as an immutable, parcelable record that can be passed between
 * Android components. Callers must pass token and requestId; every other field has a default. The
 * default merchantId and walletId are read from KeyMeta each time the constructor runs, not once.
 * The default plusBean nests empty account, user, safety and payment parts built from
 * String.empty() placeholders, with a BALANCE transfer type and an UNKNOWN bind-card status.
 */
package com.fenretix.sdk.wepay.core.meta

import android.os.Parcelable
import com.fenretix.sdk.wepay.base.extentions.empty
import com.fenretix.sdk.wepay.core.biz.AccountInfo
import com.fenretix.sdk.wepay.core.biz.BindCardStatus
import com.fenretix.sdk.wepay.core.biz.EvokePlusBean
import com.fenretix.sdk.wepay.core.biz.PaymentInfo
import com.fenretix.sdk.wepay.core.biz.UserInfo
import com.fenretix.sdk.wepay.domain.bean.TransferPayType
import com.fenretix.sdk.wepay.domain.bean.WalletSafetyBean
import com.fenretix.sdk.wepay.net.bean.PayAuthType
import kotlinx.parcelize.Parcelize
import p.a.y.e.a.s.e.wbx.p.EvokeBase

/**
 * Parcelize generates the parcel code from every primary-constructor property, so any property
 * added here must have a type Parcelize can write. Being a data class, it also gets copy(), so a
 * caller can change one field and keep the rest.
 */
@Parcelize
data class Evoke(override val merchantId: String = KeyMeta.merchantId,
                 override val walletId: String = KeyMeta.walletId,
                 override val token: String, //传参
                 override val requestId: String, //传参
                 override val payMode: PayAuthType = PayAuthType.UNKNOWN,
                 override val plusBean: EvokePlusBean = EvokePlusBean(
                     AccountInfo.createEmpty(),
                     UserInfo(String.empty(), String.empty(), String.empty(), String.empty()),
                     WalletSafetyBean.nullable(),
                     PaymentInfo(TransferPayType.BALANCE, String.empty(), String.empty(), String.empty(),
                         String.empty(), String.empty(), String.empty(), String.empty(), String.empty(),
                         false, false, BindCardStatus.UNKNOWN)
                 ),
                 override val certStatus: CertStatus = CertStatus.UNKNOWN,
                 override val noneTokenBiz: Boolean = false,
                 override val kaptchaId: String = String.empty(),
                 override val checkPwdType: CheckPasswordType = CheckPasswordType.UNKNOWN,
                 override val checkPaycodeType: CheckPaycodeType = CheckPaycodeType.UNKNOWN,
                 override val cashCounterResultLabel: String = String.empty(),
                 override val parentStreamId: Int = -1
) : EvokeBase(),
    Parcelable {

    companion object {
        /**
         * JvmStatic lets Java callers write Evoke.empty() without going through the Companion
         * instance.
         */
        @JvmStatic
        fun empty(): Evoke {
            // Only token and requestId have no defaults, so they get the String.empty()
            // placeholder here. Each call builds a new Evoke with a new default plusBean and the
            // KeyMeta values current at that moment.
            return Evoke(token = String.empty(), requestId = String.empty())
        }
    }

}
