// Stands in for the IM UI kit's class of this name (com.tencent.qcloud.tim.uikit, never published to a Maven repository).
// A message row with the sender's picture (left for others, right for the user), the sender's name
// in groups, the bubble and the sending state. Taps on the picture and long presses are passed on.
package com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;

public abstract class MessageContentHolder extends MessageEmptyHolder {

    protected ImageView leftUserIcon;
    protected ImageView rightUserIcon;
    protected TextView usernameText;
    protected LinearLayout msgContentLinear;
    protected LinearLayout msgColumn;
    protected ProgressBar sendingProgress;
    protected ImageView statusImage;

    public MessageContentHolder(View itemView) {
        super(itemView);
        leftUserIcon = itemView.findViewById(R.id.left_user_icon_view);
        rightUserIcon = itemView.findViewById(R.id.right_user_icon_view);
        usernameText = itemView.findViewById(R.id.user_name_tv);
        msgContentLinear = itemView.findViewById(R.id.msg_content_ll);
        msgColumn = itemView.findViewById(R.id.msg_column_ll);
        sendingProgress = itemView.findViewById(R.id.message_sending_pb);
        statusImage = itemView.findViewById(R.id.message_status_iv);
    }

    @Override
    public int getVariableLayout() {
        return 0;
    }

    @Override
    public void initVariableViews() {
    }

    @Override
    public void layoutViews(final MessageInfo msg, final int position) {
        super.layoutViews(msg, position);
        ImageView icon = msg.isSelf() ? rightUserIcon : leftUserIcon;
        leftUserIcon.setVisibility(msg.isSelf() ? View.INVISIBLE : View.VISIBLE);
        rightUserIcon.setVisibility(msg.isSelf() ? View.VISIBLE : View.INVISIBLE);
        String face = msg.getTimMessage() == null ? null : msg.getTimMessage().getFaceUrl();
        if (TextUtils.isEmpty(face)) {
            icon.setImageResource(R.drawable.default_head);
        } else {
            Glide.with(itemView.getContext()).load(face).placeholder(R.drawable.default_head).into(icon);
        }
        msgColumn.setGravity(msg.isSelf() ? Gravity.END : Gravity.START);
        if (msg.isGroup() && !msg.isSelf()) {
            usernameText.setVisibility(View.VISIBLE);
            usernameText.setText(senderName(msg));
        } else {
            usernameText.setVisibility(View.GONE);
        }
        msgContentLinear.setBackgroundResource(msg.isSelf() ? R.drawable.chat_bubble_myself : R.drawable.chat_bubble_other);
        sendingProgress.setVisibility(msg.getStatus() == MessageInfo.MSG_STATUS_SENDING ? View.VISIBLE : View.GONE);
        statusImage.setVisibility(msg.getStatus() == MessageInfo.MSG_STATUS_SEND_FAIL ? View.VISIBLE : View.GONE);

        icon.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                onItemClickListener.onUserIconClick(v, position, msg);
            }
        });
        icon.setOnLongClickListener(v -> {
            if (onItemClickListener != null) {
                onItemClickListener.onUserIconCLonglick(v, position, msg);
            }
            return true;
        });
        msgContentLinear.setOnLongClickListener(v -> {
            if (onItemClickListener != null) {
                onItemClickListener.onMessageLongClick(v, position, msg);
            }
            return true;
        });
        layoutVariableViews(msg, position);
    }

    private static String senderName(MessageInfo msg) {
        if (msg.getTimMessage() == null) {
            return msg.getFromUser();
        }
        if (!TextUtils.isEmpty(msg.getTimMessage().getNameCard())) {
            return msg.getTimMessage().getNameCard();
        }
        if (!TextUtils.isEmpty(msg.getTimMessage().getFriendRemark())) {
            return msg.getTimMessage().getFriendRemark();
        }
        if (!TextUtils.isEmpty(msg.getTimMessage().getNickName())) {
            return msg.getTimMessage().getNickName();
        }
        return msg.getFromUser();
    }

    public abstract void layoutVariableViews(MessageInfo msg, int position);
}
