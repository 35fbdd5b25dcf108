package com.fenretix.sdk.wepay.domain.entity

import com.fenretix.sdk.wepay.domain.bean.AuthUserBean
import com.fenretix.sdk.wepay.domain.bean.toBean as mapToBean

/** The wallet server's JSON answer, mapped by AuthUserEntity.toBean in ResponseBean.kt. */
data class AuthUserEntity(
    val token: String? = null,
    val status: String? = null,
    val cause: String? = null,
    val authStatus: String? = null
) {
    fun toBean(): AuthUserBean = mapToBean()
}
