/*
 * Groups a group id, an int position and a MessageInfo so they travel together. postion starts at
 * 0 and the other two fields at null until their setters run.
 */
package com.tencent.qcloud.tim.uikit.modules.message;

public class ReBackOtherChatInfoDto {

    private String groupId;
    private int postion;
    private MessageInfo messageInfo;

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public int getPostion() {
        return postion;
    }

    public void setPostion(int postion) {
        this.postion = postion;
    }

    public MessageInfo getMessageInfo() {
        return messageInfo;
    }

    public void setMessageInfo(MessageInfo messageInfo) {
        this.messageInfo = messageInfo;
    }
}
