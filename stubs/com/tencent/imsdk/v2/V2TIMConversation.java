// Stands in for the IM SDK's class of this name; everything is kept in memory in this process (see V2TIMManager).
package com.tencent.imsdk.v2;

import java.util.List;

/** A snapshot of one of the login user's conversations: "c2c_" + userID or "group_" + groupID. */
public class V2TIMConversation {
    public static final int V2TIM_C2C = 1;
    public static final int V2TIM_GROUP = 2;

    private final String conversationID;
    private final int type;
    private final String userID;
    private final String groupID;
    private final String groupType;
    private final String showName;
    private final String faceUrl;
    private final int recvOpt;
    private final int unreadCount;
    private final V2TIMMessage lastMessage;
    private final List<V2TIMGroupAtInfo> groupAtInfoList;
    final long orderKey;

    V2TIMConversation(String conversationID, int type, String userID, String groupID, String groupType,
                      String showName, String faceUrl, int recvOpt, int unreadCount, V2TIMMessage lastMessage,
                      List<V2TIMGroupAtInfo> groupAtInfoList, long orderKey) {
        this.conversationID = conversationID;
        this.type = type;
        this.userID = userID;
        this.groupID = groupID;
        this.groupType = groupType;
        this.showName = showName;
        this.faceUrl = faceUrl;
        this.recvOpt = recvOpt;
        this.unreadCount = unreadCount;
        this.lastMessage = lastMessage;
        this.groupAtInfoList = groupAtInfoList;
        this.orderKey = orderKey;
    }

    public String getConversationID() {
        return conversationID;
    }

    public int getType() {
        return type;
    }

    public String getUserID() {
        return userID;
    }

    public String getGroupID() {
        return groupID;
    }

    public String getGroupType() {
        return groupType;
    }

    /** Friend remark, else nickname, else userID; for a group its name, else its ID. */
    public String getShowName() {
        return showName;
    }

    public String getFaceUrl() {
        return faceUrl;
    }

    public int getRecvOpt() {
        return recvOpt;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public V2TIMMessage getLastMessage() {
        return lastMessage;
    }

    public List<V2TIMGroupAtInfo> getGroupAtInfoList() {
        return groupAtInfoList;
    }
}
