/*
 * Reads the activity's default display metrics and returns [widthPixels, heightPixels] as a new
 * array.
 */
package com.fenretix.sdk.wepay.base.extentions

import android.app.Activity
import android.util.DisplayMetrics

val Activity.screenSize: IntArray
    get() {
        val metrics = DisplayMetrics()
        this.windowManager.defaultDisplay.getMetrics(metrics)
        return intArrayOf(metrics.widthPixels, metrics.heightPixels)
    }
