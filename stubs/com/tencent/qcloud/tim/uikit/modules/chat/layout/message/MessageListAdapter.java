// Stands in for the IM UI kit's class of this name (com.tencent.qcloud.tim.uikit, never published to a Maven repository).
// The chat's rows. A custom message goes first to the registered chat controllers, then to the chat's
// custom drawer.
package com.tencent.qcloud.tim.uikit.modules.chat.layout.message;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.qcloud.tim.uikit.base.IBaseViewHolder;
import com.tencent.qcloud.tim.uikit.base.TUIChatControllerListener;
import com.tencent.qcloud.tim.uikit.base.TUIKitListenerManager;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.IOnCustomMessageDrawListener;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.MessageBaseHolder;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.MessageCustomHolder;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;

import java.util.ArrayList;
import java.util.List;

public class MessageListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final List<MessageInfo> mDataSource = new ArrayList<>();
    private MessageLayout.OnItemClickListener mOnItemClickListener;
    private IOnCustomMessageDrawListener mOnCustomMessageDrawListener;
    private boolean isGroupManage;

    public void setDataSource(List<MessageInfo> dataSource) {
        mDataSource.clear();
        mDataSource.addAll(dataSource);
        notifyDataSetChanged();
    }

    public List<MessageInfo> getDataSource() {
        return mDataSource;
    }

    public MessageInfo getItem(int position) {
        return position >= 0 && position < mDataSource.size() ? mDataSource.get(position) : null;
    }

    /** True when the user owns or manages the group of this chat. */
    public boolean getIsGroupManage() {
        return isGroupManage;
    }

    public void setIsGroupManage(boolean groupManage) {
        isGroupManage = groupManage;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(MessageLayout.OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public void setOnCustomMessageDrawListener(IOnCustomMessageDrawListener listener) {
        mOnCustomMessageDrawListener = listener;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mDataSource.size();
    }

    @Override
    public int getItemViewType(int position) {
        MessageInfo info = mDataSource.get(position);
        return info.getStatus() == MessageInfo.MSG_STATUS_REVOKE ? MessageInfo.MSG_TYPE_TIPS : info.getMsgType();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        for (TUIChatControllerListener controller : TUIKitListenerManager.getInstance().getChatListeners()) {
            IBaseViewHolder holder = controller.createCommonViewHolder(parent, viewType);
            if (holder instanceof RecyclerView.ViewHolder) {
                return (RecyclerView.ViewHolder) holder;
            }
        }
        return MessageBaseHolder.Factory.getInstance(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        MessageInfo msg = mDataSource.get(position);
        if (holder instanceof MessageBaseHolder) {
            MessageBaseHolder baseHolder = (MessageBaseHolder) holder;
            baseHolder.setAdapter(this);
            baseHolder.setOnItemClickListener(mOnItemClickListener);
            baseHolder.layoutViews(msg, position);
        }
        if (!(holder instanceof IBaseViewHolder)) {
            return;
        }
        for (TUIChatControllerListener controller : TUIKitListenerManager.getInstance().getChatListeners()) {
            if (controller.bindCommonViewHolder((IBaseViewHolder) holder, msg, position)) {
                return;
            }
        }
        if (msg.getMsgType() == MessageInfo.MSG_TYPE_CUSTOM && holder instanceof MessageCustomHolder
                && mOnCustomMessageDrawListener != null) {
            mOnCustomMessageDrawListener.onDraw((MessageCustomHolder) holder, msg);
        }
    }
}
