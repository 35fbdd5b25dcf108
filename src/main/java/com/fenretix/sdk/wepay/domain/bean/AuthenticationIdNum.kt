/*
 * Serializable holder for a nullable ID card number.
 */
package com.fenretix.sdk.wepay.domain.bean

import java.io.Serializable

data class AuthenticationIdNum @JvmOverloads constructor(
    var idCardNo: String?,//证件号码

    var isEncryption: Boolean = true,
):Serializable
