/*
 * Start callback that does nothing, for animations needing no start handling.
 */
package com.fenretix.sdk.wepay.platform

import android.animation.Animator

internal val AnimatorNoOpStart: (Animator) -> Unit = {
}
