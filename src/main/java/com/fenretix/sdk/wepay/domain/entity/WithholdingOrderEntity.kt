package com.fenretix.sdk.wepay.domain.entity

import com.fenretix.sdk.wepay.domain.bean.WithholdingOrderBean
import com.fenretix.sdk.wepay.domain.bean.toBean as mapToBean

/** The wallet server's JSON answer, mapped by WithholdingOrderEntity.toBean in ResponseBean.kt. */
data class WithholdingOrderEntity(
    val feeAmount: String? = null,
    val amount: String? = null,
    val arrivalAmount: String? = null
) {
    fun toBean(): WithholdingOrderBean = mapToBean()
}
