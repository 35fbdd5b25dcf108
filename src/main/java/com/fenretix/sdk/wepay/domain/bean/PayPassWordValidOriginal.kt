package com.fenretix.sdk.wepay.domain.bean

import java.io.Serializable

/**
 * 需要验证原先的密码
 */
data class PayPassWordValidOriginal(
    var originalPayPassWord: String,
    var payPassWord: String,
    var isEncryption: Boolean = true
): Serializable
