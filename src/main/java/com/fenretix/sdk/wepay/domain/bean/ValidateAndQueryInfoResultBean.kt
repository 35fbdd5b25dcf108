package com.fenretix.sdk.wepay.domain.bean

import com.fenretix.sdk.wepay.core.meta.FenretixBizCode
import com.fenretix.sdk.wepay.net.bean.PayAuthType

/** A checked token with the order and wallet it pays from (ValidateAndQueryInfoResultEntity.toBean). */
data class ValidateAndQueryInfoResultBean(
    val paymentModel: TransferPayType,
    val availBankCardType: AvailBankCardType,
    val remark: String,
    val status: MerchantStatus,
    val tokenStatus: String,
    val cause: String,
    val businessType: FenretixBizCode,
    val requestId: String,
    val amount: String,
    val walletId: String,
    val payAuthType: PayAuthType,
    val hasPassword: Boolean,
    val authItems: List<String>,
    val bindCards: List<CardBean>,
    val onlinePayOrder: OnlinePayOrderBean,
    val appPayOrder: OnlinePayOrderBean,
    val withholdingOrder: WithholdingOrderBean,
    val wallet: WalletResultBean,
    val walletSafety: WalletSafetyBean
)
