package com.fenretix.sdk.wepay.domain.bean

/** The face authentication state and whether face authentication is on. */
data class PersonAuthBean(
    val personRzStatus: PersonAuthStatus = PersonAuthStatus.NONE,
    val status: MerchantStatus = MerchantStatus.UNKNOWN,
    @get:JvmName("isEnableFaceAuth") val enableFaceAuth: Boolean = false
)
