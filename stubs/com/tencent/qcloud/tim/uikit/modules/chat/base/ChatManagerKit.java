// Stands in for the IM UI kit's class of this name (com.tencent.qcloud.tim.uikit, never published to a Maven repository).
// The open chat's messages: loads the history page by page, sends, takes in the messages that
// arrive for this chat, marks recalled ones recalled and marks them read. The chat's list (a MessageListAdapter)
// shows them.
package com.tencent.qcloud.tim.uikit.modules.chat.base;

import android.text.TextUtils;

import com.tencent.imsdk.v2.V2TIMAdvancedMsgListener;
import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMSendCallback;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.MessageListAdapter;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class ChatManagerKit {

    private static final String TAG = ChatManagerKit.class.getSimpleName();
    protected static final int MSG_PAGE_COUNT = 20;

    protected ChatInfo mCurrentChatInfo;
    private MessageListAdapter mAdapter;
    private final List<MessageInfo> mMessages = new ArrayList<>();

    private final V2TIMAdvancedMsgListener mMsgListener = new V2TIMAdvancedMsgListener() {
        @Override
        public void onRecvNewMessage(V2TIMMessage msg) {
            onReceiveMessage(msg);
        }

        @Override
        public void onRecvMessageRevoked(String msgID) {
            for (MessageInfo info : mMessages) {
                if (TextUtils.equals(info.getId(), msgID)) {
                    info.setStatus(MessageInfo.MSG_STATUS_REVOKE);
                    refresh();
                }
            }
        }
    };

    public void setCurrentChatInfo(ChatInfo info) {
        mCurrentChatInfo = info;
        mMessages.clear();
        V2TIMManager.getMessageManager().removeAdvancedMsgListener(mMsgListener);
        V2TIMManager.getMessageManager().addAdvancedMsgListener(mMsgListener);
    }

    public void setAdapter(MessageListAdapter adapter) {
        mAdapter = adapter;
        refresh();
    }

    protected boolean isGroup() {
        return mCurrentChatInfo != null && mCurrentChatInfo.getType() == V2TIMConversation.V2TIM_GROUP;
    }

    /** Loads the page of messages before lastMessage (null: the newest page); callBack gets them. */
    public void loadChatMessages(MessageInfo lastMessage, final IUIKitCallBack callBack) {
        if (mCurrentChatInfo == null) {
            return;
        }
        V2TIMValueCallback<List<V2TIMMessage>> cb = new V2TIMValueCallback<List<V2TIMMessage>>() {
            @Override
            public void onSuccess(List<V2TIMMessage> messages) {
                List<V2TIMMessage> ordered = new ArrayList<>(messages);
                Collections.reverse(ordered);
                List<MessageInfo> infos = MessageInfoUtil.TIMMessages2MessageInfos(ordered);
                mMessages.addAll(0, infos);
                refresh();
                markRead();
                if (callBack != null) {
                    callBack.onSuccess(infos);
                }
            }

            @Override
            public void onError(int code, String desc) {
                if (callBack != null) {
                    callBack.onError(TAG, code, desc);
                }
            }
        };
        V2TIMMessage last = lastMessage == null ? null : lastMessage.getTimMessage();
        if (isGroup()) {
            V2TIMManager.getMessageManager().getGroupHistoryMessageList(mCurrentChatInfo.getId(), MSG_PAGE_COUNT, last, cb);
        } else {
            V2TIMManager.getMessageManager().getC2CHistoryMessageList(mCurrentChatInfo.getId(), MSG_PAGE_COUNT, last, cb);
        }
    }

    /** The oldest message shown, to load the page before it. */
    public MessageInfo getOldestMessage() {
        return mMessages.isEmpty() ? null : mMessages.get(0);
    }

    public void sendMessage(final MessageInfo message, final IUIKitCallBack callBack) {
        if (mCurrentChatInfo == null || message == null) {
            return;
        }
        message.setSelf(true);
        message.setGroup(isGroup());
        message.setStatus(MessageInfo.MSG_STATUS_SENDING);
        mMessages.add(message);
        refresh();
        String receiver = isGroup() ? null : mCurrentChatInfo.getId();
        String groupId = isGroup() ? mCurrentChatInfo.getId() : null;
        V2TIMManager.getMessageManager().sendMessage(message.getTimMessage(), receiver, groupId,
                V2TIMMessage.V2TIM_PRIORITY_DEFAULT, false, null, new V2TIMSendCallback<V2TIMMessage>() {
                    @Override
                    public void onProgress(int progress) {
                    }

                    @Override
                    public void onSuccess(V2TIMMessage sent) {
                        MessageInfoUtil.setMessageInfoCommonAttributes(message, sent);
                        message.setStatus(MessageInfo.MSG_STATUS_SEND_SUCCESS);
                        refresh();
                        if (callBack != null) {
                            callBack.onSuccess(message);
                        }
                    }

                    @Override
                    public void onError(int code, String desc) {
                        message.setStatus(MessageInfo.MSG_STATUS_SEND_FAIL);
                        refresh();
                        if (callBack != null) {
                            callBack.onError(TAG, code, desc);
                        }
                    }
                });
    }

    protected void onReceiveMessage(V2TIMMessage msg) {
        if (mCurrentChatInfo == null || msg == null) {
            return;
        }
        boolean mine = isGroup() ? TextUtils.equals(msg.getGroupID(), mCurrentChatInfo.getId())
                : TextUtils.isEmpty(msg.getGroupID()) && TextUtils.equals(msg.getUserID(), mCurrentChatInfo.getId());
        if (!mine) {
            return;
        }
        MessageInfo info = MessageInfoUtil.TIMMessage2MessageInfo(msg);
        if (info == null) {
            return;
        }
        mMessages.add(info);
        refresh();
        markRead();
    }

    private void markRead() {
        if (isGroup()) {
            V2TIMManager.getMessageManager().markGroupMessageAsRead(mCurrentChatInfo.getId(), null);
        } else {
            V2TIMManager.getMessageManager().markC2CMessageAsRead(mCurrentChatInfo.getId(), null);
        }
    }

    private void refresh() {
        if (mAdapter != null) {
            mAdapter.setDataSource(mMessages);
        }
    }

    public void destroyChat() {
        V2TIMManager.getMessageManager().removeAdvancedMsgListener(mMsgListener);
        mCurrentChatInfo = null;
        mMessages.clear();
        mAdapter = null;
    }
}
