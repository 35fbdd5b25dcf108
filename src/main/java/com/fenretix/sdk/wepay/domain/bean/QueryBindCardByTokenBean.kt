package com.fenretix.sdk.wepay.domain.bean

/** Whether the card bound for a payment token needs an SMS code. */
data class QueryBindCardByTokenBean(
    @get:JvmName("isNeedKaptcha") val needKaptcha: Boolean = false,
    val token: String = "",
    val bindCardId: String = ""
)
