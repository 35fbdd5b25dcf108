package com.fenretix.sdk.wepay.domain.bean

import java.io.Serializable

/**
 * 校验支付密码
 */
data class CheckTradePasswordRequest(var payPassWord: String,var isEncryption: Boolean = true) : Serializable
