/*
 * Bridges an animator's start and end events to two lambdas.
 */
package com.fenretix.sdk.wepay.platform

import android.animation.Animator
import android.animation.AnimatorListenerAdapter

/**
 * 适配器
 */
class AnimatorCallbackAdapter(
    private val start: (Animator) -> Unit,
    private val end: (Animator) -> Unit
) : AnimatorListenerAdapter() {

    override fun onAnimationStart(animation: Animator) {
        animation?.let { start(it) }
    }

    override fun onAnimationEnd(animation: Animator) {
        // 清除所有的监听器
        animation?.apply {
            // Detaching every listener before end runs stops a later replay of this animator from
            // calling back into this adapter or any other listener.
            removeAllListeners()
            end(this)
        }
    }
}
