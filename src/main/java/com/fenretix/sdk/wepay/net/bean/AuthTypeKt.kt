@file:JvmName("AuthTypeKt")

package com.fenretix.sdk.wepay.net.bean

import android.text.TextUtils
import com.fenretix.sdk.wepay.utlis.PLogUtil

/**
 * Returns null for null, empty or unrecognised names; a bad name is only logged, never thrown.
 */
fun String?.toAuthType(): AuthType? {
    if (!TextUtils.isEmpty(this)) {
        try {
            return AuthType.valueOf(this!!)
        } catch (e: Exception) {
            PLogUtil.w("Cannot convert ${this} to AuthType enum", e)
        }
    }
    return null
}

/**
 * Like toAuthType, but falls back to the given default instead of null.
 */
fun String?.toPayAuthType(payAuthType: PayAuthType): PayAuthType {
    if (!TextUtils.isEmpty(this)) {
        try {
            return PayAuthType.valueOf(this!!)
        } catch (e: Exception) {
            PLogUtil.w("Cannot convert ${this} to PayAuthType enum", e)
        }
    }
    return payAuthType
}


fun String?.toStatus(): Status {
    return if (!TextUtils.isEmpty(this)) {
        try {
            Status.valueOf(this!!)
        } catch (e: Exception) {
            PLogUtil.w("Cannot convert ${this} to Status enum", e)
            Status.UNKNOWN
        }
    } else Status.UNKNOWN
}
