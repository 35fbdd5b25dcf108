/*
 * Serializable holder for an ID card's text fields plus both sides' images as Base64 strings with
 * suffixes.
 */
package com.fenretix.sdk.wepay.domain.bean

import java.io.Serializable

/**
 * Java callers may omit trailing arguments; unset strings stay empty and isEncryption stays true.
 */
data class IdCardPicSubmit @JvmOverloads constructor(
    var requestId: String = "",
    var address: String = "",
    var backBase64: String = "",
    var backBase64Suffix: String = "",
    var birthday: String = "",
    var frontBase64: String = "",
    var frontBase64Suffix: String = "",
    var idCardNumber: String = "",
    var issue: String = "",
    var nation: String = "",
    var period: String = "",
    var sex: String = "",
    var isEncryption: Boolean = true
) : Serializable
