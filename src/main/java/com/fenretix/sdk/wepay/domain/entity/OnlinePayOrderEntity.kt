package com.fenretix.sdk.wepay.domain.entity

import com.fenretix.sdk.wepay.domain.bean.OnlinePayOrderBean
import com.fenretix.sdk.wepay.domain.bean.toBean as mapToBean

/** The wallet server's JSON answer, mapped by OnlinePayOrderEntity.toBean in ResponseBean.kt. */
data class OnlinePayOrderEntity(
    val remark: String? = null
) {
    fun toBean(): OnlinePayOrderBean = mapToBean()
}
