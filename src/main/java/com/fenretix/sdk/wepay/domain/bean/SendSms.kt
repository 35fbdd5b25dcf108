package com.fenretix.sdk.wepay.domain.bean

import java.io.Serializable

/**
 * 发送短信验证码
 */
data class SendSms @JvmOverloads constructor(
    var walletId: String?,
    var isEncryption: Boolean = true
): Serializable
