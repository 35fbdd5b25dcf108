package com.fenretix.sdk.wepay.domain.bean

import java.io.Serializable

/**
 * Carries only the flag, which defaults to true; callers must pass false explicitly.
 */
data class IsEncryption @JvmOverloads constructor(var isEncryption: Boolean = true):Serializable {
    companion object {
        // The Java callers' names for the two bodies.
        @JvmStatic
        fun enable() = IsEncryption(true)

        @JvmStatic
        fun disable() = IsEncryption(false)
    }
}
