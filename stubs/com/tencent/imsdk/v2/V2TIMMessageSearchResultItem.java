// Stands in for the IM SDK's class of this name; everything is kept in memory in this process (see V2TIMManager).
package com.tencent.imsdk.v2;

import java.util.List;

public class V2TIMMessageSearchResultItem {
    private final String conversationID;
    private final int messageCount;
    private final List<V2TIMMessage> messageList;

    V2TIMMessageSearchResultItem(String conversationID, int messageCount, List<V2TIMMessage> messageList) {
        this.conversationID = conversationID;
        this.messageCount = messageCount;
        this.messageList = messageList;
    }

    public String getConversationID() {
        return conversationID;
    }

    /** All matches in the conversation. */
    public int getMessageCount() {
        return messageCount;
    }

    /** The matches, newest first. */
    public List<V2TIMMessage> getMessageList() {
        return messageList;
    }
}
