// Stands in for the IM UI kit's class of this name (com.tencent.qcloud.tim.uikit, never published to a Maven repository).
// The chat screen part: title bar, the "@ you" notice, the message list and the input bar, for the
// chat in its ChatInfo. For a group it loads the group (mGroupInfo) and whether the user owns or
// manages it (groupIsManage).
package com.tencent.qcloud.tim.uikit.modules.chat;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMGroupMemberFullInfo;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatManagerKit;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.input.InputLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.MessageLayout;
import com.tencent.qcloud.tim.uikit.modules.group.info.GroupInfo;
import com.tencent.qcloud.tim.uikit.modules.group.info.GroupInfoProvider;
import com.tencent.qcloud.tim.uikit.modules.group.member.GroupMemberInfo;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

import java.util.List;

public class ChatLayout extends LinearLayout {

    /** The group of a group chat, once loaded. */
    public GroupInfo mGroupInfo;
    /** True when the user owns or manages the group of this chat. */
    public boolean groupIsManage;

    private TitleBarLayout mTitleBar;
    private TextView mAtInfoLayout;
    private MessageLayout mMessageLayout;
    private InputLayout mInputLayout;
    private ChatInfo mChatInfo;
    private ChatManagerKit mChatManager;

    public ChatLayout(Context context) {
        super(context);
        init();
    }

    public ChatLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOrientation(VERTICAL);
        inflate(getContext(), R.layout.chat_layout, this);
        mTitleBar = findViewById(R.id.chat_title_bar);
        mAtInfoLayout = findViewById(R.id.chat_at_text_view);
        mMessageLayout = findViewById(R.id.chat_message_layout);
        mInputLayout = findViewById(R.id.chat_input_layout);
    }

    /** Wires the input bar and the list's paging to the chat. */
    public void initDefault() {
        mInputLayout.setMessageHandler((text, atUserIds) -> {
            V2TIMMessage message = atUserIds.isEmpty() ? MessageInfoUtil.buildTextMessage(text)
                    : MessageInfoUtil.buildTextAtMessage(atUserIds, text);
            sendMessage(MessageInfoUtil.TIMMessage2MessageInfo(message));
        });
        mMessageLayout.setLoadMoreMessageHandler(() -> {
            if (mChatManager != null && mChatManager.getOldestMessage() != null) {
                mChatManager.loadChatMessages(mChatManager.getOldestMessage(), null);
            }
        });
    }

    public void setChatInfo(ChatInfo chatInfo) {
        mChatInfo = chatInfo;
        if (chatInfo == null) {
            return;
        }
        boolean isGroup = chatInfo.getType() == V2TIMConversation.V2TIM_GROUP;
        mTitleBar.setTitle(TextUtils.isEmpty(chatInfo.getChatName()) ? chatInfo.getId() : chatInfo.getChatName());
        mInputLayout.setChatInGroup(isGroup);
        mAtInfoLayout.setVisibility(chatInfo.getAtInfoList() == null || chatInfo.getAtInfoList().isEmpty() ? View.GONE : View.VISIBLE);
        if (mChatManager != null) {
            mChatManager.destroyChat();
        }
        mChatManager = isGroup ? GroupChatManagerKit.getInstance() : C2CChatManagerKit.getInstance();
        mChatManager.setCurrentChatInfo(chatInfo);
        mChatManager.setAdapter(mMessageLayout.getAdapter());
        mChatManager.loadChatMessages(null, new IUIKitCallBack() {
            @Override
            public void onSuccess(Object data) {
                scrollTo(chatInfo.getMsgID());
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                ToastUtil.toastLongMessage(errMsg);
            }
        });
        if (isGroup) {
            loadGroup(chatInfo.getId());
        }
    }

    /** Scrolls to the message a search opened the chat at, else to the newest. */
    private void scrollTo(String msgId) {
        List<MessageInfo> messages = mMessageLayout.getAdapter().getDataSource();
        for (int i = 0; msgId != null && i < messages.size(); i++) {
            if (msgId.equals(messages.get(i).getId())) {
                mMessageLayout.scrollToPosition(i);
                return;
            }
        }
        mMessageLayout.scrollToEnd();
    }

    private void loadGroup(final String groupId) {
        new GroupInfoProvider().loadGroupInfo(groupId, new IUIKitCallBack() {
            @Override
            public void onSuccess(Object data) {
                mGroupInfo = (GroupInfo) data;
                String me = V2TIMManager.getInstance().getLoginUser();
                groupIsManage = false;
                for (GroupMemberInfo member : mGroupInfo.getMemberDetails()) {
                    if (TextUtils.equals(me, member.getAccount())) {
                        groupIsManage = member.getMemberType() == V2TIMGroupMemberFullInfo.V2TIM_GROUP_MEMBER_ROLE_OWNER
                                || member.getMemberType() == V2TIMGroupMemberFullInfo.V2TIM_GROUP_MEMBER_ROLE_ADMIN;
                    }
                }
                mMessageLayout.getAdapter().setIsGroupManage(groupIsManage);
                if (!TextUtils.isEmpty(mGroupInfo.getGroupName())) {
                    mTitleBar.setTitle(mGroupInfo.getGroupName());
                }
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                ToastUtil.toastLongMessage(errMsg);
            }
        });
    }

    public void sendMessage(MessageInfo message) {
        if (mChatManager == null || message == null) {
            return;
        }
        mChatManager.sendMessage(message, new IUIKitCallBack() {
            @Override
            public void onSuccess(Object data) {
                mMessageLayout.scrollToEnd();
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                ToastUtil.toastLongMessage(errMsg);
            }
        });
        mMessageLayout.scrollToEnd();
    }

    /** Leaves the chat: stops taking in its messages. */
    public void exitChat() {
        if (mChatManager != null) {
            mChatManager.destroyChat();
            mChatManager = null;
        }
    }

    public ChatInfo getChatInfo() {
        return mChatInfo;
    }

    public TitleBarLayout getTitleBar() {
        return mTitleBar;
    }

    public ImageView getIv_right() {
        return mTitleBar.getRightIcon();
    }

    public TextView getAtInfoLayout() {
        return mAtInfoLayout;
    }

    public MessageLayout getMessageLayout() {
        return mMessageLayout;
    }

    public InputLayout getInputLayout() {
        return mInputLayout;
    }
}
