package com.fenretix.sdk.wepay.domain.entity

import com.fenretix.sdk.wepay.domain.bean.ValidateAndQueryInfoResultBean
import com.fenretix.sdk.wepay.domain.bean.toBean as mapToBean

/** The wallet server's JSON answer, mapped by ValidateAndQueryInfoResultEntity.toBean in ResponseBean.kt. */
data class ValidateAndQueryInfoResultEntity(
    val paymentModel: String? = null,
    val availBankCardType: String? = null,
    val remark: String? = null,
    val status: String? = null,
    val tokenStatus: String? = null,
    val cause: String? = null,
    val businessType: String? = null,
    val requestId: String? = null,
    val amount: String? = null,
    val walletId: String? = null,
    val payAuthType: String? = null,
    val hasPassword: Boolean? = null,
    val authItems: List<String>? = null,
    val bindCards: List<CardEntity>? = null,
    val onlinePayOrder: OnlinePayOrderEntity? = null,
    val appPayOrder: OnlinePayOrderEntity? = null,
    val withholdingOrder: WithholdingOrderEntity? = null,
    val wallet: WalletResultEntity? = null,
    val walletSafety: WalletSafetyEntity? = null
) {
    fun toBean(): ValidateAndQueryInfoResultBean = mapToBean()
}
