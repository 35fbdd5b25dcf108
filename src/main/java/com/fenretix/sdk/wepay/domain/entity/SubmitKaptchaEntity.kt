package com.fenretix.sdk.wepay.domain.entity

import com.fenretix.sdk.wepay.domain.bean.SubmitKaptchaBean
import com.fenretix.sdk.wepay.domain.bean.toBean as mapToBean

/** The wallet server's JSON answer, mapped by SubmitKaptchaEntity.toBean in ResponseBean.kt. */
data class SubmitKaptchaEntity(
    val requestId: String? = null,
    val serialNumber: String? = null,
    val payStatus: String? = null,
    val errorMessage: String? = null,
    val cause: String? = null,
    val status: String? = null
) {
    fun toBean(): SubmitKaptchaBean = mapToBean()
}
