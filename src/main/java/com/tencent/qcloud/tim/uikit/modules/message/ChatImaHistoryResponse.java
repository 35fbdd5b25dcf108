package com.tencent.qcloud.tim.uikit.modules.message;

import com.tencent.imsdk.v2.V2TIMMessage;

import java.util.List;

/**
 * One section of a chat's image history: its header (the month) and its image messages, kept in
 * timMessages, or in messages for a section added to one already shown.
 */
public class ChatImaHistoryResponse {

    private String header;
    private List<V2TIMMessage> timMessages;
    private List<V2TIMMessage> messages;

    public String getHeader() {
        return header;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    public List<V2TIMMessage> getTimMessages() {
        return timMessages;
    }

    public void setTimMessages(List<V2TIMMessage> timMessages) {
        this.timMessages = timMessages;
    }

    public List<V2TIMMessage> getMessages() {
        return messages;
    }

    public void setMessages(List<V2TIMMessage> messages) {
        this.messages = messages;
    }
}
