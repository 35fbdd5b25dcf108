// Stands in for the IM UI kit's class of this name (com.tencent.qcloud.tim.uikit, never published to a Maven repository).
// A chat row with the time above it (when it follows the row before by more than five minutes) and a
// frame that the row type fills with its own layout.
package com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.utils.DateTimeUtil;

import java.util.Date;

public abstract class MessageEmptyHolder extends MessageBaseHolder {

    private static final long TIME_GAP = 5 * 60;

    protected TextView chatTimeText;
    protected FrameLayout msgContentFrame;

    public MessageEmptyHolder(View itemView) {
        super(itemView);
        chatTimeText = itemView.findViewById(R.id.message_top_time_tv);
        msgContentFrame = itemView.findViewById(R.id.msg_content_fl);
        if (getVariableLayout() != 0) {
            LayoutInflater.from(itemView.getContext()).inflate(getVariableLayout(), msgContentFrame, true);
        }
        initVariableViews();
    }

    public abstract int getVariableLayout();

    public abstract void initVariableViews();

    @Override
    public void layoutViews(MessageInfo msg, int position) {
        MessageInfo previous = position > 0 && mAdapter != null ? mAdapter.getItem(position - 1) : null;
        if (previous == null || msg.getMsgTime() - previous.getMsgTime() >= TIME_GAP) {
            chatTimeText.setVisibility(View.VISIBLE);
            chatTimeText.setText(DateTimeUtil.getTimeFormatText(new Date(msg.getMsgTime() * 1000)));
        } else {
            chatTimeText.setVisibility(View.GONE);
        }
    }
}
