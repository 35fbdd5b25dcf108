package com.fenretix.sdk.wepay.domain.entity

import com.fenretix.sdk.wepay.domain.bean.CheckPwdResultBean
import com.fenretix.sdk.wepay.domain.bean.toBean as mapToBean

/** The wallet server's JSON answer, mapped by CheckPwdResultEntity.toBean in ResponseBean.kt. */
data class CheckPwdResultEntity(
    val cause: String? = null,
    val code: String? = null,
    val errorCount: String? = null,
    val freezeCount: String? = null,
    val merchantId: String? = null,
    val orderStatus: String? = null,
    val retryTime: String? = null,
    val status: String? = null,
    val walletId: String? = null
) {
    fun toBean(): CheckPwdResultBean = mapToBean()
}
