package com.fenretix.sdk.wepay.domain.bean

import com.fenretix.common.utils.clone.Copy
import com.fenretix.common.utils.clone.CopyUtils

/** The bound cards and the balance; isMergerQuery when the balance is listed among them. */
data class BindListBean(
    val balance: String = "",
    val queryStatus: MerchantStatus = MerchantStatus.UNKNOWN,
    val cause: String = "",
    val status: MerchantStatus = MerchantStatus.UNKNOWN,
    val availBankCardType: AvailBankCardType = AvailBankCardType.UNKNOWN,
    val bindCards: List<CardBean> = emptyList(),
    val isMergerQuery: Boolean = false
) : Copy<BindListBean> {

    /** Credit cards may be used when the query allows every card type. */
    @get:JvmName("isSupportCredit")
    val supportCredit: Boolean get() = availBankCardType == AvailBankCardType.ALL

    /** For the Java layer: a copy with source's values. */
    override fun copy(source: BindListBean): BindListBean = copy(CopyUtils.toProperties(source))

    /** For the Java layer: a copy with the named properties changed. */
    override fun copy(property: Map<String, *>): BindListBean = CopyUtils.copy(this, property, arrayOf(
        "balance", "queryStatus", "cause", "status", "availBankCardType", "bindCards", "isMergerQuery"))
}
