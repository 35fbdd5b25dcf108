/*
 * Serializable holder for a token and pay auth type.
 */
package com.fenretix.sdk.wepay.domain.bean

import java.io.Serializable

data class AllCardList @JvmOverloads constructor(
    var token: String,

    var payAuthType: String,

    var isEncryption: Boolean = true,
): Serializable
