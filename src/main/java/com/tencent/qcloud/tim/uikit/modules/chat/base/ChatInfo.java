package com.tencent.qcloud.tim.uikit.modules.chat.base;

import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMGroupAtInfo;
import com.tencent.imsdk.v2.V2TIMMessage;

import java.io.Serializable;
import java.util.List;

/**
 * Which chat to open: its id (user or group), name and type (V2TIMConversation.V2TIM_C2C or
 * V2TIM_GROUP). The app adds the message to show first when the chat is opened from a search
 * result (msgID and the message itself).
 */
public class ChatInfo implements Serializable {

    private String chatName;
    private int type = V2TIMConversation.V2TIM_C2C;
    private String id;
    private boolean topChat;
    private List<V2TIMGroupAtInfo> atInfoList;
    private String msgID;
    private V2TIMMessage localV2TimMessage;

    public String getChatName() {
        return chatName;
    }

    public void setChatName(String chatName) {
        this.chatName = chatName;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public boolean isTopChat() {
        return topChat;
    }

    public void setTopChat(boolean topChat) {
        this.topChat = topChat;
    }

    public List<V2TIMGroupAtInfo> getAtInfoList() {
        return atInfoList;
    }

    public void setAtInfoList(List<V2TIMGroupAtInfo> atInfoList) {
        this.atInfoList = atInfoList;
    }

    public String getMsgID() {
        return msgID;
    }

    public void setMsgID(String msgID) {
        this.msgID = msgID;
    }

    public V2TIMMessage getLocalV2TimMessage() {
        return localV2TimMessage;
    }

    public void setLocalV2TimMessage(V2TIMMessage localV2TimMessage) {
        this.localV2TimMessage = localV2TimMessage;
    }
}
