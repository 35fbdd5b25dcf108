/*
 * Callback that ignores the code, for clicks needing no SMS handling.
 */
package com.fenretix.sdk.wepay.platform

@Suppress("PrivatePropertyName")
internal val SmsCodeNoOpCallback: (smsCode: String) -> Unit = {
}
