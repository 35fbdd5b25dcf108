package com.fenretix.sdk.wepay.domain.entity

import com.fenretix.sdk.wepay.domain.bean.UserInfoResultBean
import com.fenretix.sdk.wepay.domain.bean.toBean as mapToBean

/** The wallet server's JSON answer, mapped by UserInfoResultEntity.toBean in ResponseBean.kt. */
data class UserInfoResultEntity(
    val deviceNo: String? = null,
    val idCardNoDesc: String? = null,
    val idCardPicStatus: String? = null,
    val idCardValidity: String? = null,
    val idCardType: String? = null,
    val isRoot: String? = null,
    val merchantId: String? = null,
    val nameDesc: String? = null,
    val nationality: String? = null,
    val status: String? = null,
    val version: String? = null,
    val walletId: String? = null
) {
    fun toBean(): UserInfoResultBean = mapToBean()
}
