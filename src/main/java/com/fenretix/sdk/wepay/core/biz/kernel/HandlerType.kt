/*
 * Labels the two outcomes passed to handlerCallback, each with a description.
 */
package com.fenretix.sdk.wepay.core.biz.kernel

enum class HandlerType(val desc: String = "") {
    FAILURE("失败"),
    SUCCESSFUL("成功")
}
