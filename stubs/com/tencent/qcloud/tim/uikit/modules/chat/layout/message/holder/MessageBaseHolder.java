// Stands in for the IM UI kit's class of this name (com.tencent.qcloud.tim.uikit, never published to a Maven repository).
// A chat row: it knows the chat's adapter, its look (properties) and whom to tell about taps.
package com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.base.IBaseViewHolder;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.MessageLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.MessageListAdapter;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;

public abstract class MessageBaseHolder extends RecyclerView.ViewHolder implements IBaseViewHolder {

    protected View rootView;
    protected MessageListAdapter mAdapter;
    protected MessageLayout.Properties properties = MessageLayout.Properties.getInstance();
    protected MessageLayout.OnItemClickListener onItemClickListener;

    public MessageBaseHolder(View itemView) {
        super(itemView);
        rootView = itemView;
    }

    public void setAdapter(MessageListAdapter adapter) {
        mAdapter = adapter;
    }

    public void setOnItemClickListener(MessageLayout.OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public abstract void layoutViews(MessageInfo msg, int position);

    /** Makes the kit's row for a message type. */
    public static class Factory {

        public static RecyclerView.ViewHolder getInstance(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            if (viewType >= MessageInfo.MSG_TYPE_TIPS) {
                return new MessageTipsHolder(inflater.inflate(R.layout.message_adapter_item_empty, parent, false));
            }
            View view = inflater.inflate(R.layout.message_adapter_item_content, parent, false);
            switch (viewType) {
                case MessageInfo.MSG_TYPE_TEXT:
                    return new MessageTextHolder(view);
                case MessageInfo.MSG_TYPE_IMAGE:
                    return new MessageImageHolder(view);
                default:
                    return new MessageCustomHolder(view);
            }
        }
    }
}
