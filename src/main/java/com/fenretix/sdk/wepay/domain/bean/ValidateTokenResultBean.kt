package com.fenretix.sdk.wepay.domain.bean

import com.fenretix.sdk.wepay.core.meta.FenretixBizCode

/** A checked token (ValidateTokenResultEntity.toBean). */
data class ValidateTokenResultBean(
    val remark: String,
    val status: MerchantStatus,
    val tokenStatus: String,
    val cause: String,
    val businessType: FenretixBizCode,
    val requestId: String,
    val amount: String,
    val walletId: String,
    val businessUrl: String,
    val openId: String,
    val hasPassword: Boolean,
    val authItems: List<String>
)
