/*
 * A plain mutable holder that bundles one message's content, its integer content type, the
 * sender's avatar, nickname and unid, and the MessageInfo it came from. It has no logic: each
 * getter returns exactly what the matching setter stored, and every field stays null, or 0 for the
 * type, until it is set.
 */
package com.tencent.qcloud.tim.uikit.modules.message;

public class CollectMessageDto {
    private String content;
    private int contentType;
    private String senderAvatar;
    private String senderNick;
    private String senderUnid;
    /**
     * Kept beside the flattened fields above, but nothing here keeps the two in step, so code that
     * changes one must update the other itself.
     */
    private MessageInfo messageInfo;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getContentType() {
        return contentType;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public String getSenderAvatar() {
        return senderAvatar;
    }

    public void setSenderAvatar(String senderAvatar) {
        this.senderAvatar = senderAvatar;
    }

    public String getSenderNick() {
        return senderNick;
    }

    public void setSenderNick(String senderNick) {
        this.senderNick = senderNick;
    }

    public String getSenderUnid() {
        return senderUnid;
    }

    public void setSenderUnid(String senderUnid) {
        this.senderUnid = senderUnid;
    }

    public MessageInfo getMessageInfo() {
        return messageInfo;
    }

    public void setMessageInfo(MessageInfo messageInfo) {
        this.messageInfo = messageInfo;
    }
}
