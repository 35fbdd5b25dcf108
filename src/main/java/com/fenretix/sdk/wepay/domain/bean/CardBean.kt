package com.fenretix.sdk.wepay.domain.bean

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** A bound card or the balance, as listed by the wallet server (CardEntity.toBean). */
@Parcelize
data class CardBean(
    val id: String = "",
    val bankCardNumber: String = "",
    val bankCode: String = "",
    val name: String = "",
    val bankCardType: CardType = CardType.UNKNOWN,
    val bankName: String = "",
    val bindStatus: String = "",
    val bankLogo: String = "",
    val bankLogoUrl: String = "",
    val memberId: String = "",
    val mobile: String = "",
    val usableMessage: String = "",
    val balance: String = "",
    val availBankCardType: AvailBankCardType = AvailBankCardType.UNKNOWN,
    val createDateTime: Long = 0,
    @get:JvmName("isActive") val active: Boolean = false,
    val default: Boolean = false,
    @get:JvmName("isBalanceFoot") val balanceFoot: Boolean = false,
    @get:JvmName("isSupportCredit") val supportCredit: Boolean = false,
    @get:JvmName("isUsable") val usable: Boolean = false,
    @get:JvmName("isNeedKaptcha") val needKaptcha: Boolean = false
) : Parcelable
