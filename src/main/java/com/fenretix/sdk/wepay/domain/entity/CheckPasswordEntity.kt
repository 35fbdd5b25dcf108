package com.fenretix.sdk.wepay.domain.entity

import com.fenretix.sdk.wepay.domain.bean.CheckPasswordBean
import com.fenretix.sdk.wepay.domain.bean.toBean as mapToBean

/** The wallet server's JSON answer, mapped by CheckPasswordEntity.toBean in ResponseBean.kt. */
data class CheckPasswordEntity(
    val status: String? = null,
    val code: String? = null,
    val cause: String? = null,
    val safeStatus: String? = null,
    val errorCount: Int? = null
) {
    fun toBean(): CheckPasswordBean = mapToBean()
}
