/*
 * Serializable holder for a business code; isEncryption is true unless the caller passes false.
 */
package com.fenretix.sdk.wepay.domain.bean

import java.io.Serializable

data class BusinessCode(var businessCode: String,var isEncryption: Boolean = true) : Serializable
