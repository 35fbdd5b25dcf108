package com.ralnoria.common.data.event;

/**
 * 客户端通知推送的请求 body，tag 同时放在地址参数里
 */
public class NoticePushReg {
    private String tag;

    public String getTag() {
        return tag;
    }
}
