/*
 * Serializable request holding a Base64 image with its suffix and type; isEncryption defaults to
 * true.
 */
package com.fenretix.sdk.wepay.domain.bean

import java.io.Serializable

data class OcrIdentify(
    var imageBase64: String? = "",
    var requestId: String = "",
    var suffix: String = "",
    var type: String = "",
    var isEncryption: Boolean = true
) : Serializable
