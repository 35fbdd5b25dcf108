package com.ralnoria.common.data.response;

import java.io.Serializable;

/**
 * 一条收藏
 */
public class CollectResponse implements Serializable {
    private String id;
    private int contentType;
    private String content;
    private String senderUnid;
    private String senderNick;
    private String senderAvatar;
    private String createTime;

    public String getId() {
        return id;
    }

    public int getContentType() {
        return contentType;
    }

    public String getContent() {
        return content;
    }

    public String getSenderUnid() {
        return senderUnid;
    }

    public String getSenderNick() {
        return senderNick;
    }

    public String getSenderAvatar() {
        return senderAvatar;
    }

    public String getCreateTime() {
        return createTime;
    }
}
