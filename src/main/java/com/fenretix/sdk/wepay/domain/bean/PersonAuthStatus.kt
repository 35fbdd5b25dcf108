package com.fenretix.sdk.wepay.domain.bean

/** The state of the wallet user's face (portrait) authentication. */
enum class PersonAuthStatus {
    NONE,
    SUCCESS,
    EXPIRED
}
