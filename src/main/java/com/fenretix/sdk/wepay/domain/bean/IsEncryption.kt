package com.fenretix.sdk.wepay.domain.bean

import java.io.Serializable

/**
 * Carries only the flag, which defaults to true; callers must pass false explicitly.
 */
data class IsEncryption(var isEncryption: Boolean = true):Serializable
