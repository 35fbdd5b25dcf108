package com.fenretix.sdk.wepay.domain.bean

import java.io.Serializable

/**
 * 找回交易密码 请求参数
 */
data class RetrieveTradePasswordRequest(
    var mobile: String,
    var tradePassword: String,
    var kaptcha: String
): Serializable
