package com.fenretix.sdk.wepay.domain.bean

import java.io.Serializable

/**
 * 解绑银行卡请求
 */
data class DeleteCardRequest @JvmOverloads constructor( var bindCardId : String,var isEncryption: Boolean = true) : Serializable
