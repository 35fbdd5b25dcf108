// Stands in for the IM SDK's message manager: messages are made, delivered, listed and searched in the in-memory
// store of V2TIMManager (this process only).
package com.tencent.imsdk.v2;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class V2TIMMessageManager {

    V2TIMMessageManager() {
    }

    public void addAdvancedMsgListener(V2TIMAdvancedMsgListener listener) {
        List<V2TIMAdvancedMsgListener> list = V2TIMManager.getInstance().msgListeners;
        if (listener != null && !list.contains(listener)) {
            list.add(listener);
        }
    }

    public void removeAdvancedMsgListener(V2TIMAdvancedMsgListener listener) {
        V2TIMManager.getInstance().msgListeners.remove(listener);
    }

    // ---- making messages

    public V2TIMMessage createTextMessage(String text) {
        V2TIMMessage m = new V2TIMMessage();
        m.setText(text);
        return m;
    }

    /** atUserList holds userIDs, or V2TIMGroupAtInfo.AT_ALL_TAG for everyone. */
    public V2TIMMessage createTextAtMessage(String text, List<String> atUserList) {
        V2TIMMessage m = createTextMessage(text);
        m.setGroupAtUserList(atUserList);
        return m;
    }

    /** The image stays at imagePath; receivers download it from there. */
    public V2TIMMessage createImageMessage(String imagePath) {
        V2TIMMessage m = new V2TIMMessage();
        m.setImage(new V2TIMImageElem(imagePath, V2TIMManager.getInstance().nextId("img")));
        return m;
    }

    public V2TIMMessage createCustomMessage(byte[] data) {
        V2TIMMessage m = new V2TIMMessage();
        m.setCustom(data);
        return m;
    }

    // ---- sending

    /**
     * Sends as the login user to receiver (one-to-one) or groupID. The message goes into the sender's and the
     * receiver's (each member's) conversation at once; the callback follows on the main thread. A message that
     * was sent before is sent again as a new copy, which the callback gets. Returns the message ID, or null.
     */
    public String sendMessage(V2TIMMessage message, String receiver, String groupID, int priority,
                              boolean onlineUserOnly, V2TIMOfflinePushInfo offlinePushInfo,
                              V2TIMSendCallback<V2TIMMessage> callback) {
        V2TIMManager im = V2TIMManager.getInstance();
        if (message == null || (TextUtils.isEmpty(receiver) && TextUtils.isEmpty(groupID))) {
            V2TIMManager.fail(callback, V2TIMManager.ERR_INVALID_PARAMETERS, "no message or no receiver");
            return null;
        }
        V2TIMMessage msg;
        V2TIMManager.Changes changes = im.new Changes();
        synchronized (V2TIMManager.LOCK) {
            V2TIMManager.Account me = im.loginAccount();
            if (me == null) {
                message.setStatus(V2TIMMessage.V2TIM_MSG_STATUS_SEND_FAIL);
                V2TIMManager.fail(callback, V2TIMManager.ERR_SDK_NOT_LOGGED_IN, "not logged in");
                return null;
            }
            msg = message.getMsgID() == null ? message : message.copyContent();
            long now = V2TIMManager.now();
            String msgID = im.nextId("msg");
            if (!TextUtils.isEmpty(groupID)) {
                V2TIMManager.Group g = im.groups.get(groupID);
                V2TIMGroupMemberFullInfo sender = g == null ? null : g.members.get(me.userID);
                int error = 0;
                String desc = null;
                if (g == null) {
                    error = V2TIMManager.ERR_SVR_GROUP_NOT_FOUND;
                    desc = "group not found";
                } else if (sender == null) {
                    error = V2TIMManager.ERR_SVR_GROUP_NOT_MEMBER;
                    desc = "not a member of the group";
                } else if (sender.getRole() == V2TIMGroupMemberFullInfo.V2TIM_GROUP_MEMBER_ROLE_MEMBER
                        && (g.info.isAllMuted() || sender.getMuteUntil() > now)) {
                    error = V2TIMManager.ERR_SVR_GROUP_SHUTUP_DENY;
                    desc = "muted";
                }
                if (error != 0) {
                    msg.setStatus(V2TIMMessage.V2TIM_MSG_STATUS_SEND_FAIL);
                    V2TIMManager.fail(callback, error, desc);
                    return null;
                }
                msg.stamp(msgID, ++g.seq, now, me.userID, null, groupID, im.profileOf(me.userID),
                        V2TIMMessage.V2TIM_MSG_STATUS_SEND_SUCC, priority);
                for (String member : g.members.keySet()) {
                    V2TIMManager.Account a = im.account(member);
                    if (onlineUserOnly && !member.equals(me.userID)) {
                        continue;
                    }
                    deliver(im, changes, a, V2TIMConversation.V2TIM_GROUP, groupID, msg, !member.equals(me.userID));
                }
            } else {
                String key = me.userID.compareTo(receiver) < 0 ? me.userID + "|" + receiver : receiver + "|" + me.userID;
                Long last = im.c2cSeqs.get(key);
                long seq = last == null ? 1 : last + 1;
                im.c2cSeqs.put(key, seq);
                msg.stamp(msgID, seq, now, me.userID, receiver, null, im.profileOf(me.userID),
                        V2TIMMessage.V2TIM_MSG_STATUS_SEND_SUCC, priority);
                deliver(im, changes, me, V2TIMConversation.V2TIM_C2C, receiver, msg, false);
                if (!receiver.equals(me.userID) && !onlineUserOnly) {
                    deliver(im, changes, im.account(receiver), V2TIMConversation.V2TIM_C2C, me.userID, msg, true);
                }
            }
        }
        changes.fire();
        if (callback != null) {
            V2TIMManager.post(() -> {
                if (msg.getElemType() == V2TIMMessage.V2TIM_ELEM_TYPE_IMAGE) {
                    callback.onProgress(100);
                }
                callback.onSuccess(msg);
            });
        }
        return msg.getMsgID();
    }

    /** Puts msg into a's conversation with peer; incoming counts as unread and is announced at a's next login. */
    private void deliver(V2TIMManager im, V2TIMManager.Changes changes, V2TIMManager.Account a, int type,
                         String peer, V2TIMMessage msg, boolean incoming) {
        String id = (type == V2TIMConversation.V2TIM_GROUP ? V2TIMManager.GROUP_PREFIX : V2TIMManager.C2C_PREFIX) + peer;
        if (incoming && im.recvOpt(a, id) == V2TIMMessage.V2TIM_NOT_RECEIVE_MESSAGE) {
            return;
        }
        boolean isNew = !a.conversations.containsKey(id);
        V2TIMManager.Conv c = im.conversation(a, type, peer, true);
        c.messages.add(msg);
        if (!msg.isExcludedFromLastMessage()) {
            c.orderKey = im.nextOrderKey();
        }
        if (incoming) {
            c.unread++;
            List<String> at = msg.getGroupAtUserList();
            if (type == V2TIMConversation.V2TIM_GROUP && at != null && !at.isEmpty()) {
                boolean all = at.contains(V2TIMGroupAtInfo.AT_ALL_TAG);
                boolean me = at.contains(a.userID);
                if (all || me) {
                    c.atInfos.add(new V2TIMGroupAtInfo(msg.getSeq(), all && me ? V2TIMGroupAtInfo.V2TIM_AT_ALL_AT_ME
                            : all ? V2TIMGroupAtInfo.V2TIM_AT_ALL : V2TIMGroupAtInfo.V2TIM_AT_ME));
                }
            }
            if (!a.userID.equals(im.loginUserLocked())) {
                a.missedMessages.add(msg);
            }
        }
        changes.touch(a, c, isNew);
    }

    /** Puts a message from sender into the login user's own copy of the group's history only. */
    public String insertGroupMessageToLocalStorage(V2TIMMessage msg, String groupID, String sender,
                                                   V2TIMValueCallback<V2TIMMessage> callback) {
        V2TIMManager im = V2TIMManager.getInstance();
        if (msg == null || TextUtils.isEmpty(groupID) || TextUtils.isEmpty(sender)) {
            V2TIMManager.fail(callback, V2TIMManager.ERR_INVALID_PARAMETERS, "message, group and sender are required");
            return null;
        }
        V2TIMManager.Changes changes = im.new Changes();
        synchronized (V2TIMManager.LOCK) {
            V2TIMManager.Account me = im.loginAccount();
            if (me == null) {
                V2TIMManager.fail(callback, V2TIMManager.ERR_SDK_NOT_LOGGED_IN, "not logged in");
                return null;
            }
            V2TIMManager.Group g = im.groups.get(groupID);
            msg.stamp(im.nextId("msg"), g == null ? 0 : g.seq, V2TIMManager.now(), sender, null, groupID,
                    im.profileOf(sender), V2TIMMessage.V2TIM_MSG_STATUS_LOCAL_IMPORTED, V2TIMMessage.V2TIM_PRIORITY_DEFAULT);
            boolean isNew = !me.conversations.containsKey(V2TIMManager.GROUP_PREFIX + groupID);
            V2TIMManager.Conv c = im.conversation(me, V2TIMConversation.V2TIM_GROUP, groupID, true);
            c.messages.add(msg);
            if (!msg.isExcludedFromLastMessage()) {
                c.orderKey = im.nextOrderKey();
            }
            changes.touch(me, c, isNew);
        }
        changes.fire();
        V2TIMManager.value(callback, msg);
        return msg.getMsgID();
    }

    // ---- history

    /** Up to count messages older than lastMsg (null: from the newest), newest first. */
    public void getC2CHistoryMessageList(String userID, int count, V2TIMMessage lastMsg,
                                         V2TIMValueCallback<List<V2TIMMessage>> callback) {
        history(V2TIMConversation.V2TIM_C2C, userID, count, lastMsg, callback);
    }

    /** Up to count messages older than lastMsg (null: from the newest), newest first. */
    public void getGroupHistoryMessageList(String groupID, int count, V2TIMMessage lastMsg,
                                           V2TIMValueCallback<List<V2TIMMessage>> callback) {
        history(V2TIMConversation.V2TIM_GROUP, groupID, count, lastMsg, callback);
    }

    private void history(int type, String peer, int count, V2TIMMessage lastMsg,
                         V2TIMValueCallback<List<V2TIMMessage>> callback) {
        V2TIMManager im = V2TIMManager.getInstance();
        List<V2TIMMessage> result = new ArrayList<>();
        synchronized (V2TIMManager.LOCK) {
            V2TIMManager.Account me = im.loginAccount();
            if (me == null) {
                V2TIMManager.fail(callback, V2TIMManager.ERR_SDK_NOT_LOGGED_IN, "not logged in");
                return;
            }
            V2TIMManager.Conv c = TextUtils.isEmpty(peer) ? null : im.conversation(me, type, peer, false);
            if (c != null) {
                int end = c.messages.size();
                if (lastMsg != null && lastMsg.getMsgID() != null) {
                    for (int i = c.messages.size() - 1; i >= 0; i--) {
                        if (lastMsg.getMsgID().equals(c.messages.get(i).getMsgID())) {
                            end = i;
                            break;
                        }
                    }
                }
                for (int i = end - 1; i >= 0 && result.size() < count; i--) {
                    result.add(c.messages.get(i));
                }
            }
        }
        V2TIMManager.value(callback, result);
    }

    public void markC2CMessageAsRead(String userID, V2TIMCallback callback) {
        markRead(V2TIMConversation.V2TIM_C2C, userID, callback);
    }

    public void markGroupMessageAsRead(String groupID, V2TIMCallback callback) {
        markRead(V2TIMConversation.V2TIM_GROUP, groupID, callback);
    }

    private void markRead(int type, String peer, V2TIMCallback callback) {
        update(type, peer, callback, false);
    }

    public void clearC2CHistoryMessage(String userID, V2TIMCallback callback) {
        update(V2TIMConversation.V2TIM_C2C, userID, callback, true);
    }

    public void clearGroupHistoryMessage(String groupID, V2TIMCallback callback) {
        update(V2TIMConversation.V2TIM_GROUP, groupID, callback, true);
    }

    /** Marks the login user's conversation read, and empties it when clear is set. */
    private void update(int type, String peer, V2TIMCallback callback, boolean clear) {
        V2TIMManager im = V2TIMManager.getInstance();
        V2TIMManager.Changes changes = im.new Changes();
        synchronized (V2TIMManager.LOCK) {
            V2TIMManager.Account me = im.loginAccount();
            if (me == null) {
                V2TIMManager.fail(callback, V2TIMManager.ERR_SDK_NOT_LOGGED_IN, "not logged in");
                return;
            }
            if (TextUtils.isEmpty(peer)) {
                V2TIMManager.fail(callback, V2TIMManager.ERR_INVALID_PARAMETERS, "no conversation");
                return;
            }
            V2TIMManager.Conv c = im.conversation(me, type, peer, false);
            if (c != null && (clear || c.unread > 0 || !c.atInfos.isEmpty())) {
                c.unread = 0;
                c.atInfos.clear();
                if (clear) {
                    c.messages.clear();
                    me.missedMessages.removeIf(m -> type == V2TIMConversation.V2TIM_GROUP
                            ? peer.equals(m.getGroupID()) : m.getGroupID() == null && peer.equals(m.getSender()));
                }
                changes.touch(me, c, false);
            }
        }
        changes.fire();
        V2TIMManager.ok(callback);
    }

    // ---- search

    /**
     * Searches the login user's messages (text, and a custom message's data as text) for the
     * keywords (any or all, by match type; none: every message) from the given senders (none: anyone). With a
     * conversationID the one result item holds that page of matching messages; without, the items are the
     * matching conversations, paged, each with its count and matches (newest first).
     */
    public void searchLocalMessages(V2TIMMessageSearchParam param,
                                    V2TIMValueCallback<V2TIMMessageSearchResult> callback) {
        V2TIMManager im = V2TIMManager.getInstance();
        if (param == null || param.getPageSize() <= 0 || param.getPageIndex() < 0) {
            V2TIMManager.fail(callback, V2TIMManager.ERR_INVALID_PARAMETERS, "bad search parameters");
            return;
        }
        List<V2TIMMessageSearchResultItem> items = new ArrayList<>();
        int total;
        synchronized (V2TIMManager.LOCK) {
            V2TIMManager.Account me = im.loginAccount();
            if (me == null) {
                V2TIMManager.fail(callback, V2TIMManager.ERR_SDK_NOT_LOGGED_IN, "not logged in");
                return;
            }
            List<V2TIMManager.Conv> convs = new ArrayList<>();
            if (!TextUtils.isEmpty(param.getConversationID())) {
                V2TIMManager.Conv c = me.conversations.get(param.getConversationID());
                if (c != null) {
                    convs.add(c);
                }
            } else {
                convs.addAll(me.conversations.values());
                Collections.sort(convs, (x, y) -> Long.compare(y.orderKey, x.orderKey));
            }
            List<V2TIMMessageSearchResultItem> all = new ArrayList<>();
            for (V2TIMManager.Conv c : convs) {
                List<V2TIMMessage> matches = new ArrayList<>();
                for (int i = c.messages.size() - 1; i >= 0; i--) {
                    if (matches(c.messages.get(i), param)) {
                        matches.add(c.messages.get(i));
                    }
                }
                if (!matches.isEmpty()) {
                    all.add(new V2TIMMessageSearchResultItem(c.id, matches.size(), matches));
                }
            }
            int from = param.getPageIndex() * param.getPageSize();
            if (!TextUtils.isEmpty(param.getConversationID())) {
                V2TIMMessageSearchResultItem item = all.isEmpty() ? null : all.get(0);
                total = item == null ? 0 : item.getMessageCount();
                if (item != null && from < total) {
                    List<V2TIMMessage> page = new ArrayList<>(item.getMessageList()
                            .subList(from, Math.min(total, from + param.getPageSize())));
                    items.add(new V2TIMMessageSearchResultItem(item.getConversationID(), total, page));
                }
            } else {
                total = all.size();
                if (from < total) {
                    items.addAll(all.subList(from, Math.min(total, from + param.getPageSize())));
                }
            }
        }
        V2TIMManager.value(callback, new V2TIMMessageSearchResult(total, items));
    }

    private static boolean matches(V2TIMMessage m, V2TIMMessageSearchParam param) {
        List<String> senders = param.getSenderUserIDList();
        if (senders != null && !senders.isEmpty() && !senders.contains(m.getSender())) {
            return false;
        }
        List<String> keywords = param.getKeywordList();
        if (keywords == null || keywords.isEmpty()) {
            return true;
        }
        String text = m.searchableText();
        text = text == null ? "" : text.toLowerCase(Locale.ROOT);
        boolean and = param.getKeywordListMatchType() == V2TIMMessageSearchParam.V2TIM_KEYWORD_LIST_MATCH_TYPE_AND;
        for (String k : keywords) {
            boolean hit = k != null && text.contains(k.toLowerCase(Locale.ROOT));
            if (and && !hit) {
                return false;
            }
            if (!and && hit) {
                return true;
            }
        }
        return and;
    }

    // ---- receive options

    /** opt: V2TIMMessage.V2TIM_RECEIVE_MESSAGE, _NOT_RECEIVE_MESSAGE (nothing arrives) or _RECEIVE_NOT_NOTIFY_MESSAGE. */
    public void setC2CReceiveMessageOpt(List<String> userIDList, int opt, V2TIMCallback callback) {
        V2TIMManager im = V2TIMManager.getInstance();
        if (userIDList == null || userIDList.isEmpty() || opt < 0 || opt > 2) {
            V2TIMManager.fail(callback, V2TIMManager.ERR_INVALID_PARAMETERS, "bad receive option");
            return;
        }
        V2TIMManager.Changes changes = im.new Changes();
        synchronized (V2TIMManager.LOCK) {
            V2TIMManager.Account me = im.loginAccount();
            if (me == null) {
                V2TIMManager.fail(callback, V2TIMManager.ERR_SDK_NOT_LOGGED_IN, "not logged in");
                return;
            }
            for (String id : userIDList) {
                me.recvOpts.put(V2TIMManager.C2C_PREFIX + id, opt);
                V2TIMManager.Conv c = im.conversation(me, V2TIMConversation.V2TIM_C2C, id, false);
                if (c != null) {
                    changes.touch(me, c, false);
                }
            }
        }
        changes.fire();
        V2TIMManager.ok(callback);
    }

    public void getC2CReceiveMessageOpt(List<String> userIDList,
                                        V2TIMValueCallback<List<V2TIMReceiveMessageOptInfo>> callback) {
        V2TIMManager im = V2TIMManager.getInstance();
        List<V2TIMReceiveMessageOptInfo> result = new ArrayList<>();
        synchronized (V2TIMManager.LOCK) {
            V2TIMManager.Account me = im.loginAccount();
            if (me == null) {
                V2TIMManager.fail(callback, V2TIMManager.ERR_SDK_NOT_LOGGED_IN, "not logged in");
                return;
            }
            if (userIDList != null) {
                for (String id : userIDList) {
                    result.add(new V2TIMReceiveMessageOptInfo(id, im.recvOpt(me, V2TIMManager.C2C_PREFIX + id)));
                }
            }
        }
        V2TIMManager.value(callback, result);
    }

    public void setGroupReceiveMessageOpt(String groupID, int opt, V2TIMCallback callback) {
        V2TIMManager im = V2TIMManager.getInstance();
        if (TextUtils.isEmpty(groupID) || opt < 0 || opt > 2) {
            V2TIMManager.fail(callback, V2TIMManager.ERR_INVALID_PARAMETERS, "bad receive option");
            return;
        }
        V2TIMManager.Changes changes = im.new Changes();
        synchronized (V2TIMManager.LOCK) {
            V2TIMManager.Account me = im.loginAccount();
            if (me == null) {
                V2TIMManager.fail(callback, V2TIMManager.ERR_SDK_NOT_LOGGED_IN, "not logged in");
                return;
            }
            V2TIMManager.Group g = im.groups.get(groupID);
            if (g == null || !g.members.containsKey(me.userID)) {
                V2TIMManager.fail(callback, g == null ? V2TIMManager.ERR_SVR_GROUP_NOT_FOUND
                        : V2TIMManager.ERR_SVR_GROUP_NOT_MEMBER, "not in this group");
                return;
            }
            me.recvOpts.put(V2TIMManager.GROUP_PREFIX + groupID, opt);
            V2TIMManager.Conv c = im.conversation(me, V2TIMConversation.V2TIM_GROUP, groupID, false);
            if (c != null) {
                changes.touch(me, c, false);
            }
        }
        changes.fire();
        V2TIMManager.ok(callback);
    }
}
