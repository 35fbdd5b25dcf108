package com.fenretix.sdk.wepay.domain.bean

import java.io.Serializable

/**
 * 忘记密码后设置支付密码 请求参数
 */
data class PayPassWordForForgetPassword(
    var token: String,
    var payPassWord: String,
    var isEncryption: Boolean = true
): Serializable
