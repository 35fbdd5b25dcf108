package com.fenretix.sdk.wepay.domain.entity

import com.fenretix.sdk.wepay.domain.bean.GenerateCertResultBean
import com.fenretix.sdk.wepay.domain.bean.toBean as mapToBean

/** The wallet server's JSON answer, mapped by GenerateCertResultEntity.toBean in ResponseBean.kt. */
data class GenerateCertResultEntity(
    val deviceNo: String? = null,
    val cerToken: String? = null,
    val pfx: String? = null,
    val status: String? = null,
    val code: String? = null,
    val cause: String? = null
) {
    fun toBean(): GenerateCertResultBean = mapToBean()
}
