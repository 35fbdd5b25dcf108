package com.fenretix.sdk.wepay.domain.bean

import java.io.Serializable

/**
 * 修改支付密码
 */
data class UpdateTradePasswordRequest(
    var tradePassword: String, // 旧支付密码
    var newTradePassword: String, // 新支付密码
    var isEncryption: Boolean = true
) : Serializable
