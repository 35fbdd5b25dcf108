package com.fenretix.sdk.wepay.domain.bean

/** The wallet user's real-name details (masked). */
data class UserInfoResultBean(
    val deviceNo: String = "",
    val idCardNoDesc: String = "",
    val idCardPicStatus: String = "",
    val idCardValidity: String = "",
    val idCardType: CardType = CardType.UNKNOWN,
    /** The server's own value of idCardType, shown where it maps to no known type. */
    val idCardTypeName: String = "",
    val isRoot: String = "",
    val merchantId: String = "",
    val nameDesc: String = "",
    val nationality: String = "",
    val status: MerchantStatus = MerchantStatus.UNKNOWN,
    val version: String = "",
    val walletId: String = ""
)
