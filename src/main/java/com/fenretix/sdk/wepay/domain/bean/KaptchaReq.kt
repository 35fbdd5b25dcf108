/*
 * Carries a required token and kaptchaCode; Java may omit isEncryption, which defaults to true.
 */
package com.fenretix.sdk.wepay.domain.bean

data class KaptchaReq @JvmOverloads constructor(var token: String, var kaptchaCode: String,var isEncryption:Boolean = true)
