package com.fenretix.sdk.wepay.domain.entity

import com.fenretix.sdk.wepay.domain.bean.CertItemBean
import com.fenretix.sdk.wepay.domain.bean.CertListResultBean

/** The wallet server's answer to wallet/cert/queryCertList. */
data class CertListResultEntity(
    val certItems: List<CertItemBean>? = null,
    val totalCount: Int? = null
) {
    fun toBean(): CertListResultBean = CertListResultBean(certItems ?: emptyList(), totalCount ?: 0)
}
