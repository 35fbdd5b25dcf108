/*
 * Serializable holder for a nullable photo string.
 */
package com.fenretix.sdk.wepay.domain.bean

import java.io.Serializable

data class AuthPerson @JvmOverloads constructor(
    var photo: String?,

    var isEncryption: Boolean = true,
): Serializable
