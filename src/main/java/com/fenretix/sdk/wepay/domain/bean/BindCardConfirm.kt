/*
 * Serializable request holder for confirming a card binding, with nullable card id, expiry and
 * CVV, and isEncryption defaulting to true.
 */
package com.fenretix.sdk.wepay.domain.bean

import java.io.Serializable

data class BindCardConfirm @JvmOverloads constructor(
    var bindCardId: String?,
    var kaptchaCode: String,
    var bankCardExpireYear: String?,
    var bankCardExpireMonth: String?,
    var bankCardCvv: String?,
    var businessType: String,
    var isEncryption: Boolean = true
) : Serializable {
}
