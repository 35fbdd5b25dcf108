// Stands in for the IM UI kit's class of this name (com.tencent.qcloud.tim.uikit, never published to a Maven repository).
// A custom message row: it shows the message's text until a chat controller or the chat's custom
// drawer puts its own view in.
package com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;

public class MessageCustomHolder extends MessageContentHolder implements ICustomMessageViewGroup {

    public MessageCustomHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void layoutVariableViews(MessageInfo msg, int position) {
        TextView text = new TextView(itemView.getContext());
        text.setTextColor(itemView.getResources().getColor(R.color.chat_text_color));
        text.setText(msg.getExtra() == null ? "" : msg.getExtra().toString());
        addMessageContentView(text);
    }

    @Override
    public void addMessageContentView(View view) {
        putView(view);
    }

    @Override
    public void addMessageContentView(View view, RecyclerView.Adapter adapter) {
        putView(view);
        msgContentLinear.setBackground(null);
    }

    @Override
    public void addMessageContentView(View view, boolean isCard, String cardType, int cardState) {
        putView(view);
        if (isCard) {
            msgContentLinear.setBackground(null);
        }
        view.setAlpha(cardState > 0 ? 0.6f : 1f);
    }

    private void putView(View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        msgContentFrame.removeAllViews();
        msgContentFrame.addView(view);
    }
}
