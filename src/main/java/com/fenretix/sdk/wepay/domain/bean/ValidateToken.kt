package com.fenretix.sdk.wepay.domain.bean

import java.io.Serializable

/**
 * 密码验证时token查询交易流转
 *
 */

data class ValidateToken @JvmOverloads constructor(
        //用户身份标识
        var token: String,
        var isEncryption: Boolean = true

        ): Serializable
