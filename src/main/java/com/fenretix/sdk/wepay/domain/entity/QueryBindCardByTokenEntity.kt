package com.fenretix.sdk.wepay.domain.entity

import com.fenretix.sdk.wepay.domain.bean.QueryBindCardByTokenBean
import com.fenretix.sdk.wepay.domain.bean.toBean as mapToBean

/** The wallet server's JSON answer, mapped by QueryBindCardByTokenEntity.toBean in ResponseBean.kt. */
data class QueryBindCardByTokenEntity(
    val needKaptcha: Boolean? = null,
    val token: String? = null,
    val bindCardId: String? = null
) {
    fun toBean(): QueryBindCardByTokenBean = mapToBean()
}
