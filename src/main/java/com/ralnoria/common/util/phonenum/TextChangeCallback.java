package com.ralnoria.common.util.phonenum;

/**
 * 手机号输入框内容变化的回调
 */
public interface TextChangeCallback {

    /**
     * @param content  去掉空格后的号码
     * @param isDelete 这次改动是否是删除
     */
    void afterTextChanged(String content, boolean isDelete);
}
