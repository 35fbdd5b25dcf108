package com.fenretix.sdk.wepay.domain.entity

import com.fenretix.sdk.wepay.domain.bean.WalletResultBean
import com.fenretix.sdk.wepay.domain.bean.toBean as mapToBean

/** The wallet server's JSON answer, mapped by WalletResultEntity.toBean in ResponseBean.kt. */
data class WalletResultEntity(
    val walletId: String? = null,
    val status: String? = null,
    val balance: String? = null,
    val cause: String? = null,
    val idCardNoDesc: String? = null,
    val nameDesc: String? = null,
    val mobileDesc: String? = null
) {
    fun toBean(): WalletResultBean = mapToBean()
}
