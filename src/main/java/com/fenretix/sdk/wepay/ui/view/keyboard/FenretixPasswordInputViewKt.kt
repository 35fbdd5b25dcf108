package com.fenretix.sdk.wepay.ui.view.keyboard

/**
 * 获取密码
 *
 * @return 密码
 */
fun getPassword(view: FenretixPasswordInputView): String {
    return view.getPassword()
}

/**
 * 设置错误信息
 *
 * @param txt 错误信息
 */
fun setErrorText(view: FenretixPasswordInputView, txt: String) {
    view.setErrorText(txt)
}

/**
 * 设置消息文本
 *
 * @param txt 消息文本
 */
fun setMessageText(view: FenretixPasswordInputView, txt: String) {
    view.setMessageText(txt)
}

/**
 * 设置密码输入完毕时的回调
 *
 * @param handler 回调
 */
fun setOnSuccess(view: FenretixPasswordInputView, handler: FenretixPasswordInputSuccessHandler) {
    // The view itself is passed as the callback view, so this path always sets viewInstance.
    view.setOnSuccessHandler(view, handler)
}

/**
 * 设置密码
 *
 * @param pwd 密码
 */
fun setPassword(view: FenretixPasswordInputView, pwd: String) {
    view.setPassword(pwd);
}

/**
 * 设置标题文本
 *
 * @param title 标题文本
 */
fun setTitle(view: FenretixPasswordInputView, title: String) {
    view.setTitleText(title)
}
