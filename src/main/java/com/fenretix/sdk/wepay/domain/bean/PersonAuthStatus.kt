package com.fenretix.sdk.wepay.domain.bean

/** The state of the wallet user's face (portrait) authentication. */
enum class PersonAuthStatus(val label: String) {
    NONE("未认证"),
    SUCCESS("已认证"),
    EXPIRED("已过期")
}
