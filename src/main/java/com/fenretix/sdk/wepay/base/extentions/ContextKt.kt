/*
 * Shows toasts from any thread, reusing one toast while its message repeats: activities keep it in
 * tags on their window's decor view, and other contexts share lastToast and lastToastMessage. Off
 * the main thread, the work is posted through mainHandler. cancelToast clears an activity's tagged
 * toast, and getNetworkInfo reads the active network.
 */
@file:JvmName("ContextKt")

package com.fenretix.sdk.wepay.base.extentions

import android.app.Activity
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Handler
import android.os.Looper
import android.widget.Toast
import com.fenretix.sdk.wepay.R

/**
 * Cancels the toast that showToast stored in the decor view's toast tag, then clears the tag; the
 * message tag stays, but a null toast tag alone makes the next showToast build a new toast.
 */
fun Activity.cancelToast() {
    window.let { window ->
        window.decorView.getTag(R.id.wbx_sdk_tag_toast)?.let {
            when (it) {
                is Toast -> {
                    it.cancel()
                }

                else -> {
                }
            }
        }
        window.decorView.setTag(R.id.wbx_sdk_tag_toast, null)
    }
}

/**
 * Work under any thread
 */
fun Context.showToast(textId: Int, duration: Int = Toast.LENGTH_LONG) {
    val text = resources.getString(textId)
    showToast(
        text = text,
        duration = duration
    )
}

/**
 * Cached toast for contexts that are not activities; showToast reads and writes it and
 * lastToastMessage only on the main thread.
 */
var lastToast: Toast? = null
var lastToastMessage: String? = null

/**
 * Shows directly on the main thread, otherwise posts to the main thread
 */
fun Context.showToast(text: String, duration: Int = Toast.LENGTH_LONG) {
    if (Looper.getMainLooper() == Looper.myLooper()) {
        if (this is Activity) {
            if (this.isDestroyed.not()) {
                this.window.let { window ->
                    var toast: Any? = window.decorView.getTag(R.id.wbx_sdk_tag_toast)
                    val lastMessage = window.decorView.getTag(R.id.wbx_sdk_tag_toast_message)
                    // A new toast is made when the tag is empty, holds a non-Toast, or the text
                    // differs from the last one shown; repeating the same text reuses and reshows
                    // the existing toast.
                    if (toast.isNull() || toast !is Toast || text != lastMessage) {
                        toast = Toast.makeText(this, text, duration)
                        window.decorView.setTag(R.id.wbx_sdk_tag_toast, toast)
                        window.decorView.setTag(R.id.wbx_sdk_tag_toast_message, text)
                    }

                    (toast as? Toast)?.let {
                        it.setText(text)
                        it.show()
                    }
                }
            }
        } else {
            if (lastToast.isNull() || text != lastToastMessage) {
                lastToast = Toast.makeText(applicationContext, text, duration)
                lastToastMessage = text
            }
            lastToast?.let {
                it.setText(text)
                it.show()
            }
        }
    } else {
        // Drops every pending post on the shared handler, so of several quick off-thread calls
        // only the last one shows.
        mainHandler.removeCallbacksAndMessages(null)
        mainHandler.post {
            if (this is Activity) {
                // Checked inside the post because the activity may be destroyed before the post
                // runs.
                if (this.isDestroyed.not()) {
                    this.window.let { window ->
                        var toast: Any? = window.decorView.getTag(R.id.wbx_sdk_tag_toast)
                        val lastMessage = window.decorView.getTag(R.id.wbx_sdk_tag_toast_message)
                        if (toast.isNull() || toast !is Toast || text != lastMessage) {
                            toast = Toast.makeText(this, text, duration)
                            window.decorView.setTag(R.id.wbx_sdk_tag_toast, toast)
                            window.decorView.setTag(R.id.wbx_sdk_tag_toast_message, text)
                        }

                        (toast as? Toast)?.let {
                            it.setText(text)
                            it.show()
                        }
                    }
                }
            } else {
                if (lastToast.isNull() || text != lastToastMessage) {
                    lastToast = Toast.makeText(applicationContext, text, duration)
                    lastToastMessage = text
                }
                lastToast?.let {
                    it.setText(text)
                    it.show()
                }
            }
        }
    }
}

/**
 * Posts showToast work onto the main thread.
 */
val mainHandler = Handler(Looper.getMainLooper())

/**
 * Returns null when no network is active.
 */
fun Context.getNetworkInfo(): NetworkInfo? {
    return (this.getSystemService(
        Context.CONNECTIVITY_SERVICE
    ) as ConnectivityManager).activeNetworkInfo
}
