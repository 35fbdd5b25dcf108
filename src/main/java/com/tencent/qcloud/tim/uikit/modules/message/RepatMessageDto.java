package com.tencent.qcloud.tim.uikit.modules.message;

/**
 * A message the user chose to forward, posted on the EventBus from the image preview; postion is
 * the message's place in the list it came from.
 */
public class RepatMessageDto {

    private int postion;
    private MessageInfo messageInfo;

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
