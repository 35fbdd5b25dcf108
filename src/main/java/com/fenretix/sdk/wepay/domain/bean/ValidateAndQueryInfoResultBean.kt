package com.fenretix.sdk.wepay.domain.bean

import com.fenretix.sdk.wepay.core.meta.FenretixBizCode
import com.fenretix.sdk.wepay.net.bean.PayAuthType

/**
 * A checked token with the order and wallet it pays from (ValidateAndQueryInfoResultEntity.toBean);
 * an AuthResultBean, as the dispatcher reads the auth items of either answer.
 */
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
    override val hasPassword: Boolean,
    override val authItems: List<String>,
    val bindCards: List<CardBean>,
    val onlinePayOrder: OnlinePayOrderBean,
    val appPayOrder: OnlinePayOrderBean,
    val withholdingOrder: WithholdingOrderBean,
    override val wallet: WalletResultBean,
    val walletSafety: WalletSafetyBean
) : AuthResultBean(wallet, authItems, hasPassword)
