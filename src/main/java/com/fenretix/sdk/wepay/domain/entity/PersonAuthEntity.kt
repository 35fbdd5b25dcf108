package com.fenretix.sdk.wepay.domain.entity

import com.fenretix.sdk.wepay.domain.bean.PersonAuthBean
import com.fenretix.sdk.wepay.domain.bean.toBean as mapToBean

/** The wallet server's JSON answer, mapped by PersonAuthEntity.toBean in ResponseBean.kt. */
data class PersonAuthEntity(
    val personRzStatus: String? = null,
    val status: String? = null,
    val enableFaceAuth: String? = null
) {
    fun toBean(): PersonAuthBean = mapToBean()
}
