/*
 * Serializable payment request naming the token, bound card, payment model and auth type, with
 * optional password or face photo.
 */
package com.fenretix.sdk.wepay.domain.bean

import com.fenretix.sdk.wepay.base.extentions.empty
import java.io.Serializable

/**
 * Password and face photo default to String.empty(); isEncryption defaults to true.
 */
data class PaymentReq(
    val token: String,
    val bindCardId: String,
    val paymentModel: String,
    val payAuthType: String,
    val payPassWord: String = String.empty(),
    val facePhoto: String = String.empty(),
    val isEncryption: Boolean = true
):Serializable
