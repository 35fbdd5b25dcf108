/*
 * Serializable request holder pairing a nullable phoneNumber and kaptchaId with a required captcha
 * and businessType.
 */
package com.fenretix.sdk.wepay.domain.bean

import java.io.Serializable

data class BindCardPhoneSms @JvmOverloads constructor(
    var phoneNumber: String?,
    var kaptchaId: String?,
    var captcha: String,
    var businessType: String,
    var isEncryption: Boolean = true
) : Serializable {
}
