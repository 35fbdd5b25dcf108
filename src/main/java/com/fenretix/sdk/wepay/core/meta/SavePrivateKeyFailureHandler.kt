/*
 * Passes a failed private key save to the callback as false with its Failure.
 */
package com.fenretix.sdk.wepay.core.meta

import com.fenretix.sdk.wepay.base.exception.Failure

internal class SavePrivateKeyFailureHandler(private val result: (Boolean, Any?) -> Unit) : (Failure) -> Unit {
    override fun invoke(it: Failure) {
        result(false, it)
    }
}
