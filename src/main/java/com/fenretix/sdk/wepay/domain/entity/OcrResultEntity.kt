package com.fenretix.sdk.wepay.domain.entity

import com.fenretix.sdk.wepay.domain.bean.OcrResultBean
import com.fenretix.sdk.wepay.domain.bean.toBean as mapToBean

/** The wallet server's OCR answer, mapped by OcrResultEntity.toBean in ResponseBean.kt. */
data class OcrResultEntity(
    val address: String? = null,
    val bankCardNumber: String? = null,
    val bankIdentificationNumber: String? = null,
    val bankName: String? = null,
    val birthday: String? = null,
    val cardName: String? = null,
    val cardType: String? = null,
    val idCardNumber: String? = null,
    val issue: String? = null,
    val nation: String? = null,
    val orderStatus: String? = null,
    val cause: String? = null,
    val period: String? = null,
    val sex: String? = null
) {
    fun toBean(): OcrResultBean = mapToBean()
}
