/*
 * Serializable holder for an ID card number and a captcha answer with its id.
 */
package com.fenretix.sdk.wepay.domain.bean

import java.io.Serializable

/**
 * All three strings are nullable, and isEncryption defaults to true.
 */
data class AuthenticationModel @JvmOverloads constructor(
    var idCardNo: String?,//证件号码

    var captcha: String?,//验证码

    var kaptchaId: String?, //验证码id

    var isEncryption: Boolean = true,
):Serializable
