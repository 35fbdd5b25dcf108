package com.fenretix.sdk.wepay.domain.entity

import com.fenretix.sdk.wepay.domain.bean.FaceSwitchResultInfoBean
import com.fenretix.sdk.wepay.domain.bean.toBean as mapToBean

/** The wallet server's JSON answer, mapped by FaceSwitchResultInfoEntity.toBean in ResponseBean.kt. */
data class FaceSwitchResultInfoEntity(
    val deviceNo: String? = null,
    val faceScanSwitch: String? = null,
    val merchantId: String? = null,
    val status: String? = null,
    val code: String? = null,
    val cause: String? = null,
    val walletId: String? = null
) {
    fun toBean(): FaceSwitchResultInfoBean = mapToBean()
}
