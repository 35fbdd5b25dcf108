/*
 * Pairs a prompt label with a callback that FailureHandler runs for a failure.
 */
package com.fenretix.sdk.wepay.base.exception

class FailureAction(
    val actionPromotion: String, val action: () -> Unit
) {
    companion object {
        val nullAction = FailureAction("OOPS") {}
    }
}
