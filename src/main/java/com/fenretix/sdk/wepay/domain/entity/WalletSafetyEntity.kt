package com.fenretix.sdk.wepay.domain.entity

import com.fenretix.sdk.wepay.domain.bean.WalletSafetyBean
import com.fenretix.sdk.wepay.domain.bean.toBean as mapToBean

/** The wallet server's JSON answer, mapped by WalletSafetyEntity.toBean in ResponseBean.kt. */
data class WalletSafetyEntity(
    val faceScanSwitch: String? = null,
    val hasFaceScan: String? = null
) {
    fun toBean(): WalletSafetyBean = mapToBean()
}
