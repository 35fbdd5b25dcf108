/*
 * Serializable request holder for submitting phone and bank card numbers together with requestId
 * and deviceNo.
 */
package com.fenretix.sdk.wepay.domain.bean

import java.io.Serializable

data class BindCardSubmit @JvmOverloads constructor(
    var phoneNumber: String,
    var bankCardNumber: String,
    var requestId: String,
    var deviceNo: String,
    var allowCredit: String = "false",
    var isEncryption: Boolean = true
) : Serializable {
}
