package com.fenretix.sdk.wepay.domain.bean

/** The order of an online or in-app payment; Null stands for a missing order. */
open class OnlinePayOrderBean(
    val remark: String = "",
    val subsidyTips: String = ""
) {
    class Null : OnlinePayOrderBean()
}
