package com.fenretix.sdk.wepay.domain.entity

import com.fenretix.sdk.wepay.domain.bean.BindListBean
import com.fenretix.sdk.wepay.domain.bean.toBean as mapToBean

/** The wallet server's JSON answer, mapped by BindListEntity.toBean in ResponseBean.kt. */
data class BindListEntity(
    val balance: String? = null,
    val queryStatus: String? = null,
    val cause: String? = null,
    val status: String? = null,
    val availBankCardType: String? = null,
    val bindCards: List<CardEntity>? = null
) {
    fun toBean(): BindListBean = mapToBean()
}
