package com.fenretix.sdk.wepay.domain.entity

import com.fenretix.sdk.wepay.domain.bean.AuthSourceBean
import com.fenretix.sdk.wepay.domain.bean.toBean as mapToBean

/** The wallet server's JSON answer, mapped by AuthSourceEntity.toBean in ResponseBean.kt. */
data class AuthSourceEntity(
    val status: String? = null,
    val cause: String? = null,
    val authItems: List<String>? = null
) {
    fun toBean(): AuthSourceBean = mapToBean()
}
