package com.ralnoria.common.util.phonenum;

/**
 * 手机号输入框的变化回调
 */
public interface TextChangeCallback {

    /**
     * @param phone    去掉空白后的输入
     * @param isDelete 这次变化是否删掉了字符
     */
    void afterTextChanged(String phone, boolean isDelete);
}
