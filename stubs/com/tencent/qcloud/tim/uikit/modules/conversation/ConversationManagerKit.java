// Stands in for the IM UI kit's class of this name (com.tencent.qcloud.tim.uikit, never published to a Maven repository).
// Keeps the login user's conversation list from the IM replacement: loads it, follows its changes,
// counts the unread messages and keeps which conversations are pinned (per user, in preferences).
package com.tencent.qcloud.tim.uikit.modules.conversation;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMConversationListener;
import com.tencent.imsdk.v2.V2TIMConversationResult;
import com.tencent.imsdk.v2.V2TIMGroupAtInfo;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.TUIKit;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationInfo;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ConversationManagerKit {

    private static final String TAG = ConversationManagerKit.class.getSimpleName();
    private static final String SP_NAME = "_top_conversion_list";
    private static final String TOP_LIST = "top_list";
    private static final int PAGE = 100;

    private static final ConversationManagerKit instance = new ConversationManagerKit();

    private final ConversationProvider mProvider = new ConversationProvider();
    private final List<MessageUnreadWatcher> mUnreadWatchers = new ArrayList<>();
    private Set<String> mTopIds = new HashSet<>();
    private int mUnreadTotal;
    /** The user whose list this is: news that comes while another user is logged in is not theirs. */
    private String mUserId;

    private final V2TIMConversationListener mListener = new V2TIMConversationListener() {
        @Override
        public void onNewConversation(List<V2TIMConversation> conversationList) {
            if (TextUtils.equals(mUserId, V2TIMManager.getInstance().getLoginUser())) {
                onRefreshConversation(conversationList);
            }
        }

        @Override
        public void onConversationChanged(List<V2TIMConversation> conversationList) {
            if (TextUtils.equals(mUserId, V2TIMManager.getInstance().getLoginUser())) {
                onRefreshConversation(conversationList);
            }
        }
    };

    public static ConversationManagerKit getInstance() {
        return instance;
    }

    private ConversationManagerKit() {
    }

    /** Called at login: reads the user's pinned conversations and follows the list's changes. */
    public void init() {
        String user = V2TIMManager.getInstance().getLoginUser();
        if (!TextUtils.equals(mUserId, user)) {
            mProvider.clear();
            updateUnreadTotal(0);
        }
        mUserId = user;
        mTopIds = new HashSet<>(prefs().getStringSet(TOP_LIST, new HashSet<>()));
        V2TIMManager.getConversationManager().removeConversationListener(mListener);
        V2TIMManager.getConversationManager().addConversationListener(mListener);
    }

    /** Called at logout. */
    public void destroyConversation() {
        V2TIMManager.getConversationManager().removeConversationListener(mListener);
        mProvider.clear();
        mTopIds = new HashSet<>();
        mUserId = null;
        updateUnreadTotal(0);
    }

    /** Loads the whole list; callBack gets the ConversationProvider. */
    public void loadConversation(final IUIKitCallBack callBack) {
        final List<ConversationInfo> infos = new ArrayList<>();
        loadPage(0, infos, callBack);
    }

    private void loadPage(long nextSeq, final List<ConversationInfo> infos, final IUIKitCallBack callBack) {
        V2TIMManager.getConversationManager().getConversationList(nextSeq, PAGE, new V2TIMValueCallback<V2TIMConversationResult>() {
            @Override
            public void onSuccess(V2TIMConversationResult result) {
                for (V2TIMConversation conversation : result.getConversationList()) {
                    infos.add(convert(conversation));
                }
                if (!result.isFinished()) {
                    loadPage(result.getNextSeq(), infos, callBack);
                    return;
                }
                mProvider.setDataSource(infos);
                updateUnreadTotal(countUnread());
                if (callBack != null) {
                    callBack.onSuccess(mProvider);
                }
            }

            @Override
            public void onError(int code, String desc) {
                if (callBack != null) {
                    callBack.onError(TAG, code, desc);
                }
            }
        });
    }

    private void onRefreshConversation(List<V2TIMConversation> conversations) {
        List<ConversationInfo> infos = new ArrayList<>();
        for (V2TIMConversation conversation : conversations) {
            infos.add(convert(conversation));
        }
        mProvider.updateConversations(infos);
        updateUnreadTotal(countUnread());
    }

    private ConversationInfo convert(V2TIMConversation conversation) {
        ConversationInfo info = new ConversationInfo();
        boolean isGroup = conversation.getType() == V2TIMConversation.V2TIM_GROUP;
        info.setType(conversation.getType());
        info.setGroup(isGroup);
        info.setConversationId(conversation.getConversationID());
        info.setId(isGroup ? conversation.getGroupID() : conversation.getUserID());
        info.setTitle(TextUtils.isEmpty(conversation.getShowName()) ? info.getId() : conversation.getShowName());
        List<Object> icons = new ArrayList<>();
        if (!TextUtils.isEmpty(conversation.getFaceUrl())) {
            icons.add(conversation.getFaceUrl());
        }
        info.setIconUrlList(icons);
        info.setUnRead(conversation.getUnreadCount());
        info.setTop(mTopIds.contains(info.getId()));
        MessageInfo last = MessageInfoUtil.TIMMessage2MessageInfo(conversation.getLastMessage());
        if (last != null) {
            info.setLastMessage(last);
            info.setLastMessageTime(last.getMsgTime());
        }
        info.setAtInfoText(atInfoText(conversation.getGroupAtInfoList()));
        return info;
    }

    private String atInfoText(List<V2TIMGroupAtInfo> atInfos) {
        if (atInfos == null || atInfos.isEmpty() || TUIKit.getAppContext() == null) {
            return "";
        }
        boolean atMe = false;
        boolean atAll = false;
        for (V2TIMGroupAtInfo at : atInfos) {
            atMe |= at.getAtType() == V2TIMGroupAtInfo.V2TIM_AT_ME || at.getAtType() == V2TIMGroupAtInfo.V2TIM_AT_ALL_AT_ME;
            atAll |= at.getAtType() == V2TIMGroupAtInfo.V2TIM_AT_ALL || at.getAtType() == V2TIMGroupAtInfo.V2TIM_AT_ALL_AT_ME;
        }
        Context context = TUIKit.getAppContext();
        if (atMe && atAll) {
            return context.getString(R.string.ui_at_all_me);
        }
        return atMe ? context.getString(R.string.ui_at_me) : atAll ? context.getString(R.string.ui_at_all) : "";
    }

    public boolean isTopConversation(String id) {
        return mTopIds.contains(id);
    }

    public void setConversationTop(String id, boolean top) {
        if (top) {
            mTopIds.add(id);
        } else {
            mTopIds.remove(id);
        }
        prefs().edit().putStringSet(TOP_LIST, new HashSet<>(mTopIds)).apply();
        List<ConversationInfo> changed = new ArrayList<>();
        for (ConversationInfo info : mProvider.getDataSource()) {
            if (id.equals(info.getId())) {
                info.setTop(top);
                changed.add(info);
            }
        }
        mProvider.updateConversations(changed);
    }

    private SharedPreferences prefs() {
        return TUIKit.getAppContext().getSharedPreferences(V2TIMManager.getInstance().getLoginUser() + SP_NAME, Context.MODE_PRIVATE);
    }

    public ConversationProvider getProvider() {
        return mProvider;
    }

    private int countUnread() {
        int total = 0;
        for (ConversationInfo info : mProvider.getDataSource()) {
            total += info.getUnRead();
        }
        return total;
    }

    private void updateUnreadTotal(int total) {
        mUnreadTotal = total;
        for (MessageUnreadWatcher watcher : mUnreadWatchers) {
            watcher.updateUnread(total);
        }
    }

    public void addUnreadWatcher(MessageUnreadWatcher watcher) {
        if (!mUnreadWatchers.contains(watcher)) {
            mUnreadWatchers.add(watcher);
        }
        watcher.updateUnread(mUnreadTotal);
    }

    public void removeUnreadWatcher(MessageUnreadWatcher watcher) {
        mUnreadWatchers.remove(watcher);
    }

    /** Told the total of unread messages whenever it changes. */
    public interface MessageUnreadWatcher {
        void updateUnread(int count);
    }
}
