package com.fenretix.sdk.wepay.domain.entity

import com.fenretix.sdk.wepay.domain.bean.ValidateTokenResultBean
import com.fenretix.sdk.wepay.domain.bean.toBean as mapToBean

/** The wallet server's JSON answer, mapped by ValidateTokenResultEntity.toBean in ResponseBean.kt. */
data class ValidateTokenResultEntity(
    val remark: String? = null,
    val status: String? = null,
    val tokenStatus: String? = null,
    val cause: String? = null,
    val businessType: String? = null,
    val requestId: String? = null,
    val amount: String? = null,
    val walletId: String? = null,
    val businessUrl: String? = null,
    val openId: String? = null,
    val hasPassword: Boolean? = null,
    val authItems: List<String>? = null
) {
    fun toBean(): ValidateTokenResultBean = mapToBean()
}
