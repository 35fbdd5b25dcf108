/*
 * End callback that does nothing, for animations needing no end handling.
 */
package com.fenretix.sdk.wepay.platform

import android.animation.Animator

internal val AnimatorNoOpEnd: (Animator) -> Unit = {
}
