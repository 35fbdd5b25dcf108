package com.fenretix.sdk.wepay.domain.bean

import java.io.Serializable

/**
 * 绑卡获取验证码
 */
data class BindSendSms @JvmOverloads constructor(var phoneNumber: String?,var isEncryption: Boolean = true) : Serializable
