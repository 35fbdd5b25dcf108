package com.fenretix.sdk.wepay.domain.bean

import java.io.Serializable

/**
 * 设置支付密码
 */
data class SetTradePasswordRequest(// 新支付密码
        var payPassWord: String,
        var isEncryption: Boolean = true
) : Serializable
