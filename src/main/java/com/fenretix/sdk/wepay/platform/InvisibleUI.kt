/*
 * Lays the screen under a transparent status bar and fades the window background from transparent
 * to the shadow color over 100 ms on creation. onCreate builds the animator and starts it on a
 * posted callback, and onDestroy cancels and drops it.
 */
package com.fenretix.sdk.wepay.platform

import android.animation.ObjectAnimator
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import com.fenretix.sdk.wepay.base.color.ShadowColor
import com.google.android.material.animation.ArgbEvaluatorCompat

open class InvisibleUI : UI() {

    internal open fun getShadowColor() = ShadowColor.P50

    // Lay the content out behind a transparent status bar
    private fun invasionStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.decorView.systemUiVisibility =
                    window.decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = Color.TRANSPARENT
        }
    }

    fun newBackgroundColorAnim(vararg values: Int): ObjectAnimator {
        // The animator calls setBackgroundColor on the decor view, and the ARGB evaluator blends
        // each channel, since plain int interpolation between packed colors passes through
        // unrelated colors.
        return ObjectAnimator.ofInt(window.decorView, "backgroundColor", *values).apply {
            duration = 100
            setEvaluator(ArgbEvaluatorCompat.getInstance())
        }
    }

    private var argbAnimator: ObjectAnimator? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        invasionStatusBar()
        argbAnimator = newBackgroundColorAnim(0, getShadowColor().color)
        // Posting delays the start until after onCreate returns.
        window.decorView.post {
            if (window.decorView != null) {
                argbAnimator?.start()
            }
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        argbAnimator?.cancel()
        argbAnimator = null
    }

}
