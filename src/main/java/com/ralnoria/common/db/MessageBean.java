package com.ralnoria.common.db;

/**
 * 本地消息表（MessageColumns.TAB_NAME）的一行
 */
public class MessageBean {

    private String id;
    /** 消息ID */
    private String msgId;
    /** "1" 单聊，"2" 群聊 */
    private String type;
    /** 单聊、群聊的ID */
    private String sid;
    /** 消息发送时间 */
    private String time;
    /** 消息发送者ID */
    private String sender;
    /** 消息发送者头像 */
    private String avatar;
    private String content;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getSender() {
        return sender;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
