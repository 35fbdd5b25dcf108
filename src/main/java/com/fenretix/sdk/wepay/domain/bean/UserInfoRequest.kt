package com.fenretix.sdk.wepay.domain.bean

import java.io.Serializable

/**
 * 查询用户是否存在请求对象
 */
data class UserInfoRequest @JvmOverloads constructor(
    var requestId:String,
    /**
     * 加密标识，默认为true
     */
    var isEncryption: Boolean = true
) : Serializable
