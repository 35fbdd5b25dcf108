package com.fenretix.sdk.wepay.domain.entity

import com.fenretix.sdk.wepay.domain.bean.CardBean
import com.fenretix.sdk.wepay.domain.bean.toBean as mapToBean

/** A card as the wallet server lists it, mapped by CardEntity.toBean in ResponseBean.kt. */
data class CardEntity(
    val id: String? = null,
    val bankCardNumberDesc: String? = null,
    val bankCode: String? = null,
    val nameDesc: String? = null,
    val bankCardType: String? = null,
    val bankName: String? = null,
    val bindStatus: String? = null,
    val bankLogo: String? = null,
    val bankLogoUrl: String? = null,
    val memberId: String? = null,
    val phoneNumber: String? = null,
    val usableMessage: String? = null,
    val blance: String? = null,
    val availBankCardType: String? = null,
    val createDateTime: Long? = null,
    val active: Boolean? = null,
    val defaultCard: Boolean? = null,
    val isBalanceFoot: Boolean? = null,
    val isSupportCredit: Boolean? = null,
    val usable: Boolean? = null,
    val needKaptcha: Boolean? = null
) {
    fun toBean(): CardBean = mapToBean()
}
