/*
 * Serializable query result holder in which every field has a default, so Java callers also get a
 * no-argument constructor.
 */
package com.fenretix.sdk.wepay.domain.bean

import java.io.Serializable

data class BindQueryResult @JvmOverloads constructor(
    var bindCardId: String = "",
    var businessType: String = "",
    var isEncryption: Boolean = true
) : Serializable {
}
