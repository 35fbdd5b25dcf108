package com.dormeren.data.response;

import com.tencent.imsdk.v2.V2TIMMessage;

/**
 * 搜索到的聊天记录，一个会话一条：会话（sid，type "1" 单聊、"2" 群聊）、名称、头像、备注、
 * 匹配的消息条数，及打开会话时定位的第一条消息
 */
public class ImMessageBean {

    private String sid;
    private String type;
    private String name;
    private String avatar;
    private String remark;
    private int count;
    private String msgId;
    private V2TIMMessage v2TIMMessage;

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public V2TIMMessage getV2TIMMessage() {
        return v2TIMMessage;
    }

    public void setV2TIMMessage(V2TIMMessage v2TIMMessage) {
        this.v2TIMMessage = v2TIMMessage;
    }
}
