/*
 * Reads the Editable on each call, so later edits are seen; a null Editable yields String.empty().
 */
package com.fenretix.sdk.wepay.platform

import android.text.Editable
import com.fenretix.sdk.wepay.base.extentions.empty

/**
 * 返回密码输入内容，为空时返回空字符串
 */
internal class PasswordTextSupplier(private val passwordEditable: Editable?) : () -> String {

    override fun invoke(): String {
        return passwordEditable?.toString() ?: String.empty()
    }
}
