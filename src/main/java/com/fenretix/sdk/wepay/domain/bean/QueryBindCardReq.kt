package com.fenretix.sdk.wepay.domain.bean

/**
 * 查询绑定的银行卡的请求参数
 */
data class QueryBindCardReq @JvmOverloads constructor(
    var token: String,
    var bindCardId: String,
    var isEncryption: Boolean = true
)
