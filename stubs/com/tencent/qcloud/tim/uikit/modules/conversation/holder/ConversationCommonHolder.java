// Stands in for the IM UI kit's class of this name (com.tencent.qcloud.tim.uikit, never published to a Maven repository).
// The usual conversation row: picture, name, last message, time and the unread count.
package com.tencent.qcloud.tim.uikit.modules.conversation.holder;

import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationIconView;
import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationInfo;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.utils.DateTimeUtil;

import java.util.Date;

public class ConversationCommonHolder extends ConversationBaseHolder {

    public final ConversationIconView conversationIconView;
    protected final TextView titleText;
    protected final TextView messageText;
    protected final TextView timelineText;
    protected final TextView unreadText;
    protected final TextView atInfoText;

    public ConversationCommonHolder(View itemView) {
        super(itemView);
        conversationIconView = rootView.findViewById(R.id.conversation_icon);
        titleText = rootView.findViewById(R.id.conversation_title);
        messageText = rootView.findViewById(R.id.conversation_last_msg);
        timelineText = rootView.findViewById(R.id.conversation_time);
        unreadText = rootView.findViewById(R.id.conversation_unread);
        atInfoText = rootView.findViewById(R.id.conversation_at_msg);
    }

    @Override
    public void layoutViews(ConversationInfo conversation, int position) {
        titleText.setText(conversation.getTitle());
        rootView.setBackgroundResource(conversation.isTop() ? R.color.conversation_top_color : android.R.color.white);
        MessageInfo lastMsg = conversation.getLastMessage();
        String text = lastMsg == null || lastMsg.getExtra() == null ? "" : lastMsg.getExtra().toString();
        if (lastMsg != null && lastMsg.getMsgType() >= MessageInfo.MSG_TYPE_TIPS) {
            text = Html.fromHtml(text).toString();
        }
        messageText.setText(emojiJudge(text));
        timelineText.setText(lastMsg == null ? "" : DateTimeUtil.getTimeFormatText(new Date(conversation.getLastMessageTime() * 1000)));
        if (conversation.getUnRead() > 0) {
            unreadText.setVisibility(View.VISIBLE);
            unreadText.setText(conversation.getUnRead() > 99 ? "99+" : String.valueOf(conversation.getUnRead()));
        } else {
            unreadText.setVisibility(View.GONE);
        }
        if (TextUtils.isEmpty(conversation.getAtInfoText())) {
            atInfoText.setVisibility(View.GONE);
        } else {
            atInfoText.setVisibility(View.VISIBLE);
            atInfoText.setText(conversation.getAtInfoText());
        }
        conversationIconView.setIconUrls(conversation.getIconUrlList());
    }

    /** A message cut for a preview can end in half an emoji (a lone high surrogate): that half is dropped. */
    public static String emojiJudge(String text) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        if (Character.isHighSurrogate(text.charAt(text.length() - 1))) {
            return text.substring(0, text.length() - 1);
        }
        return text;
    }
}
