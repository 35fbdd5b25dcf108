// Stands in for the IM SDK's conversation manager: the login user's conversations ("c2c_" + userID,
// "group_" + groupID) from the in-memory store of V2TIMManager (this process only), the latest first.
package com.tencent.imsdk.v2;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class V2TIMConversationManager {

    V2TIMConversationManager() {
    }

    public void addConversationListener(V2TIMConversationListener listener) {
        List<V2TIMConversationListener> list = V2TIMManager.getInstance().conversationListeners;
        if (listener != null && !list.contains(listener)) {
            list.add(listener);
        }
    }

    public void removeConversationListener(V2TIMConversationListener listener) {
        V2TIMManager.getInstance().conversationListeners.remove(listener);
    }

    /** count conversations from nextSeq (0 first, then the result's nextSeq until it is finished). */
    public void getConversationList(long nextSeq, int count, V2TIMValueCallback<V2TIMConversationResult> callback) {
        V2TIMManager im = V2TIMManager.getInstance();
        List<V2TIMConversation> all = new ArrayList<>();
        synchronized (V2TIMManager.LOCK) {
            V2TIMManager.Account me = im.loginAccount();
            if (me == null) {
                V2TIMManager.fail(callback, V2TIMManager.ERR_SDK_NOT_LOGGED_IN, "not logged in");
                return;
            }
            for (V2TIMManager.Conv c : me.conversations.values()) {
                all.add(im.snapshot(me, c));
            }
        }
        Collections.sort(all, (x, y) -> Long.compare(y.orderKey, x.orderKey));
        int from = (int) Math.max(0, Math.min(nextSeq, all.size()));
        int to = count <= 0 ? all.size() : Math.min(all.size(), from + count);
        boolean finished = to >= all.size();
        V2TIMManager.value(callback, new V2TIMConversationResult(finished ? 0 : to, finished,
                new ArrayList<>(all.subList(from, to))));
    }

    /** The conversation, also one with no message yet (then with no last message). */
    public void getConversation(String conversationID, V2TIMValueCallback<V2TIMConversation> callback) {
        V2TIMManager im = V2TIMManager.getInstance();
        V2TIMConversation result;
        synchronized (V2TIMManager.LOCK) {
            V2TIMManager.Account me = im.loginAccount();
            if (me == null) {
                V2TIMManager.fail(callback, V2TIMManager.ERR_SDK_NOT_LOGGED_IN, "not logged in");
                return;
            }
            V2TIMManager.Conv c = parse(conversationID);
            if (c == null) {
                V2TIMManager.fail(callback, V2TIMManager.ERR_INVALID_CONVERSATION, "bad conversation ID");
                return;
            }
            V2TIMManager.Conv stored = me.conversations.get(conversationID);
            result = im.snapshot(me, stored != null ? stored : c);
        }
        V2TIMManager.value(callback, result);
    }

    /** An empty conversation for the ID, or null when it is not "c2c_..." or "group_...". */
    private static V2TIMManager.Conv parse(String conversationID) {
        if (conversationID == null) {
            return null;
        }
        if (conversationID.startsWith(V2TIMManager.C2C_PREFIX)
                && !TextUtils.isEmpty(conversationID.substring(V2TIMManager.C2C_PREFIX.length()))) {
            return new V2TIMManager.Conv(conversationID, V2TIMConversation.V2TIM_C2C,
                    conversationID.substring(V2TIMManager.C2C_PREFIX.length()));
        }
        if (conversationID.startsWith(V2TIMManager.GROUP_PREFIX)
                && !TextUtils.isEmpty(conversationID.substring(V2TIMManager.GROUP_PREFIX.length()))) {
            return new V2TIMManager.Conv(conversationID, V2TIMConversation.V2TIM_GROUP,
                    conversationID.substring(V2TIMManager.GROUP_PREFIX.length()));
        }
        return null;
    }
}
