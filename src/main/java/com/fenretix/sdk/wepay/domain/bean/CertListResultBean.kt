package com.fenretix.sdk.wepay.domain.bean

/** One page of the wallet's certificate devices, and how many there are in all. */
data class CertListResultBean(
    val certItems: List<CertItemBean> = emptyList(),
    val totalCount: Int = 0
)
