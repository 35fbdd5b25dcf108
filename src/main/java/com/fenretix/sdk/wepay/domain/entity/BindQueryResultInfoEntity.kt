package com.fenretix.sdk.wepay.domain.entity

import com.fenretix.sdk.wepay.domain.bean.BindQueryResultInfoBean
import com.fenretix.sdk.wepay.domain.bean.toBean as mapToBean

/** The wallet server's JSON answer, mapped by BindQueryResultInfoEntity.toBean in ResponseBean.kt. */
data class BindQueryResultInfoEntity(
    val bankCardNumber: String? = null,
    val bankName: String? = null,
    val bindCardId: String? = null,
    val bindStatus: String? = null,
    val cardType: String? = null,
    val deviceNo: String? = null,
    val isRoot: String? = null,
    val merchantId: String? = null,
    val name: String? = null,
    val status: String? = null,
    val token: String? = null,
    val walletId: String? = null
) {
    fun toBean(): BindQueryResultInfoBean = mapToBean()
}
