package com.fenretix.sdk.wepay.domain.bean

import java.io.Serializable

/**
 * 提现bean
 */
data class Withdraw(var token: String?,
                    var bindCardId: String?,
                    var payPassWord: String,
                    var payAuthType: String,
                    var facePhoto: String,
                    var isEncryption: Boolean = true) : Serializable
