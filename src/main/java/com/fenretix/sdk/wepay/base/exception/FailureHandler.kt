/*
 * Handles a failure in two steps: handleFailure ignores null, runs the failure's action callback,
 * then calls renderFailure, which the base leaves empty for subclasses to override.
 */
package com.fenretix.sdk.wepay.base.exception

interface FailureHandler {

    object NoopHandler : BaseFailureHandler()

    fun handleFailure(failure: Failure?)

    fun renderFailure(failure: Failure)

    open class BaseFailureHandler : FailureHandler {

        override fun handleFailure(failure: Failure?) {
            failure ?: return
            failure.action.action.invoke()
            renderFailure(failure)
        }

        override fun renderFailure(failure: Failure) {
        }
    }
}
