/*
 * Serializable holder for a secret key and an encryption flag.
 */
package com.fenretix.sdk.wepay.domain.bean

import java.io.Serializable

/**
 * Every parameter has a default, so the JVM class also gets a no-argument constructor.
 */
data class AutoGenerateCertBySecretKey(
    var secretKey: String = "",

    var isEncryption: Boolean = false,
):Serializable
