/*
 * Passes a finished private key save to the callback as true, null.
 */
package com.fenretix.sdk.wepay.core.meta

internal class SavePrivateKeySuccessHandler(private val result: (Boolean, Any?) -> Unit) : (Void?) -> Unit {
    override fun invoke(p1: Void?) {
        result(true, null)
    }
}
