/*
 * Carries together the three things a long-press on a message needs: the item's position, its
 * MessageInfo and the pressed View. The fields stay 0 and null until they are set.
 */
package com.tencent.qcloud.tim.uikit.modules.message;

import android.view.View;

public class MessageLongClick {
    private int position;
    private MessageInfo messageInfo;

    private View view;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public MessageInfo getMessageInfo() {
        return messageInfo;
    }

    public void setMessageInfo(MessageInfo messageInfo) {
        this.messageInfo = messageInfo;
    }

    public View getView() {
        return view;
    }

    public void setView(View view) {
        this.view = view;
    }
}
