package com.fenretix.sdk.wepay.domain.entity

import com.fenretix.sdk.wepay.domain.bean.PaymentResultBean
import com.fenretix.sdk.wepay.domain.bean.toBean as mapToBean

/** The wallet server's JSON answer, mapped by PaymentResultEntity.toBean in ResponseBean.kt. */
data class PaymentResultEntity(
    val status: String? = null,
    val code: String? = null,
    val errorMessage: String? = null,
    val cause: String? = null,
    val resultStatus: String? = null,
    val errorCount: Int? = null
) {
    fun toBean(): PaymentResultBean = mapToBean()
}
