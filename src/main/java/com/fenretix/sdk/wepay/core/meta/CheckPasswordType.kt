/*
 * Flows that need a payment password check, each with a numeric code and label; UNKNOWN uses -1.
 */
package com.fenretix.sdk.wepay.core.meta

import androidx.annotation.Keep

@Keep
enum class CheckPasswordType constructor(
    val type: Int,
    val funDesc: String
) {
    BIND_BANK_CARD(1, "绑定银行卡"),
    MODIFY_PAYMENT_PASSWORD(2, "修改支付密码"),
    UNBIND_BANK_CARD(3, "解绑银行卡"),
    FORGET_PAYMENT_PASSWORD(4, "忘记支付密码"),
    UNKNOWN(-1, "")
}
