// Stands in for the IM UI kit's class of this name (com.tencent.qcloud.tim.uikit, never published to a Maven repository).
// The conversation list's rows, from the ConversationProvider.
package com.tencent.qcloud.tim.uikit.modules.conversation;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationInfo;
import com.tencent.qcloud.tim.uikit.modules.conversation.holder.ConversationBaseHolder;
import com.tencent.qcloud.tim.uikit.modules.conversation.holder.ConversationCommonHolder;

public class ConversationListAdapter extends RecyclerView.Adapter<ConversationBaseHolder> {

    private ConversationProvider mProvider;
    private ConversationListLayout.OnItemClickListener mOnItemClickListener;
    private ConversationListLayout.OnItemLongClickListener mOnItemLongClickListener;

    public void setDataProvider(ConversationProvider provider) {
        mProvider = provider;
        provider.attachAdapter(this);
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(ConversationListLayout.OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public void setOnItemLongClickListener(ConversationListLayout.OnItemLongClickListener listener) {
        mOnItemLongClickListener = listener;
    }

    public ConversationInfo getItem(int position) {
        return mProvider.getDataSource().get(position);
    }

    @Override
    public int getItemCount() {
        return mProvider == null ? 0 : mProvider.getDataSource().size();
    }

    @NonNull
    @Override
    public ConversationBaseHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.conversation_adapter, parent, false);
        return new ConversationCommonHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ConversationBaseHolder holder, int position) {
        holder.layoutViews(getItem(position), position);
        holder.itemView.setOnClickListener(v -> {
            int pos = holder.getAdapterPosition();
            if (mOnItemClickListener != null && pos != RecyclerView.NO_POSITION) {
                mOnItemClickListener.onItemClick(v, pos, getItem(pos));
            }
        });
        holder.itemView.setOnLongClickListener(v -> {
            int pos = holder.getAdapterPosition();
            if (mOnItemLongClickListener != null && pos != RecyclerView.NO_POSITION) {
                mOnItemLongClickListener.OnItemLongClick(v, pos, getItem(pos));
                return true;
            }
            return false;
        });
    }
}
