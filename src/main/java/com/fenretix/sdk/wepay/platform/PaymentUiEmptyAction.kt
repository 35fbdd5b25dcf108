/*
 * Singleton no-op callback, passed where a function is required but nothing should run.
 */
package com.fenretix.sdk.wepay.platform

/**
 * Empty Action.
 */
object PaymentUiEmptyAction : () -> Unit {
    override fun invoke() = Unit
}
