/*
 * Callback that receives the view and the joined password; onSuccess does nothing by default.
 */
package com.fenretix.sdk.wepay.ui.view.keyboard

import android.view.View

/**
 * 密码输入完毕时回调
 */
interface FenretixPasswordInputSuccessHandler {
    fun onSuccess(view: View, password: String) {}
}
