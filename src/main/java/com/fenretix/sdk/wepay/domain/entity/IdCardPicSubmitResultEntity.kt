package com.fenretix.sdk.wepay.domain.entity

import com.fenretix.sdk.wepay.domain.bean.IdCardPicSubmitResultBean
import com.fenretix.sdk.wepay.domain.bean.toBean as mapToBean

/** The wallet server's JSON answer, mapped by IdCardPicSubmitResultEntity.toBean in ResponseBean.kt. */
data class IdCardPicSubmitResultEntity(
    val orderStatus: String? = null,
    val tipsMessage: String? = null
) {
    fun toBean(): IdCardPicSubmitResultBean = mapToBean()
}
