package com.fenretix.sdk.wepay.domain.entity

import com.fenretix.sdk.wepay.domain.bean.CaptchaBean
import com.fenretix.sdk.wepay.domain.bean.toBean as mapToBean

/** The wallet server's JSON answer, mapped by CaptchaEntity.toBean in ResponseBean.kt. */
data class CaptchaEntity(
    val kaptchaId: String? = null,
    val status: String? = null,
    val cause: String? = null
) {
    fun toBean(): CaptchaBean = mapToBean()
}
