package com.fenretix.sdk.wepay.domain.entity

import com.fenretix.sdk.wepay.domain.bean.BindCardBean
import com.fenretix.sdk.wepay.domain.bean.toBean as mapToBean

/** The wallet server's JSON answer, mapped by BindCardEntity.toBean in ResponseBean.kt. */
data class BindCardEntity(
    val cause: String? = null,
    val bindStatus: String? = null,
    val kaptchaId: String? = null,
    val bindCardId: String? = null,
    val status: String? = null,
    val code: String? = null,
    val cardType: String? = null,
    val bankName: String? = null,
    val token: String? = null,
    val needRedirect: String? = null,
    val bindCardRedirectUrl: String? = null
) {
    fun toBean(): BindCardBean = mapToBean()
}
