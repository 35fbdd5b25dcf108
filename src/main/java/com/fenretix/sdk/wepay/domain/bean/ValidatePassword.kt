package com.fenretix.sdk.wepay.domain.bean

import java.io.Serializable

/**
 * 密码验证参数
 *
 */

data class ValidatePassword(
        //用户身份标识
        var token: String?,
        //支付密码
        var payPassWord: String,
        //验证类型
        var authType: String,
        // 身份认证照片路径
        var facePhoto: String,
        var isEncryption: Boolean = true
) : Serializable
