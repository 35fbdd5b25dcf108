package com.fenretix.sdk.wepay.base.extentions

import android.os.Handler
import android.os.Looper
import androidx.fragment.app.Fragment

fun Any?.isNull(): Boolean = this == null

fun Any?.isNonNull(): Boolean = this != null

@JvmName("isNullArgument")
fun isNull(any: Any?): Boolean = any == null

/** Runs block on the main thread: now when already there, else posted. */
fun Fragment.runOnUiThread(block: () -> Unit) {
    if (Looper.myLooper() == Looper.getMainLooper()) block() else Handler(Looper.getMainLooper()).post(block)
}
