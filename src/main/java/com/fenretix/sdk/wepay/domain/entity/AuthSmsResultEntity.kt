package com.fenretix.sdk.wepay.domain.entity

import com.fenretix.sdk.wepay.domain.bean.AuthSmsResultBean
import com.fenretix.sdk.wepay.domain.bean.toBean as mapToBean

/** The wallet server's JSON answer, mapped by AuthSmsResultEntity.toBean in ResponseBean.kt. */
data class AuthSmsResultEntity(
    val status: String? = null,
    val kaptchaId: String? = null,
    val cause: String? = null,
    val idCardNoDesc: String? = null,
    val nameDesc: String? = null,
    val mobileDesc: String? = null
) {
    fun toBean(): AuthSmsResultBean = mapToBean()
}
