// Stands in for the IM SDK's entry class. Nothing goes to a server: one store in this process, shared by every user
// who logs in here, holds the profiles, friends, friend applications, groups and members, and each user's
// conversations and message history. Sending delivers into the receiver's (or each group member's) conversation.
// Only the login user acts (and the app's server, through the IM service's server-side calls below); a test plays
// a second user by logging in as them, acting, and logging back in.
// Messages and friend applications that reached a user while someone else was logged in are
// announced to the listeners when that user logs in again. Every change is made at once in the calling thread;
// callbacks and listeners run on the main thread (Handler on the main Looper).
package com.tencent.imsdk.v2;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class V2TIMManager {
    public static final String GROUP_TYPE_WORK = "Work";
    public static final String GROUP_TYPE_PUBLIC = "Public";

    // error codes (the SDK's numbers)
    static final int ERR_INVALID_PARAMETERS = 6017;
    static final int ERR_SDK_NOT_LOGGED_IN = 6014;
    static final int ERR_FILE_NOT_FOUND = 6009;
    static final int ERR_IO_OPERATION_FAILED = 6022;
    static final int ERR_INVALID_CONVERSATION = 6004;
    static final int ERR_SVR_GROUP_PERMISSION_DENY = 10007;
    static final int ERR_SVR_GROUP_NOT_MEMBER = 10007;
    static final int ERR_SVR_GROUP_OWNER_CANNOT_QUIT = 10009;
    static final int ERR_SVR_GROUP_NOT_FOUND = 10010;
    static final int ERR_SVR_GROUP_ALLREADY_MEMBER = 10013;
    static final int ERR_SVR_GROUP_SHUTUP_DENY = 10017;
    static final int ERR_SVR_GROUP_GROUPID_IN_USED = 10021;
    static final int ERR_SVR_FRIENDSHIP_INVALID = 30001;
    static final int ERR_SVR_FRIENDSHIP_NEED_CONFIRM = 30539;
    static final int ERR_SVR_FRIENDSHIP_NOT_FRIEND = 31704;
    static final int ERR_SVR_ACCOUNT_NOT_FOUND = 70107;

    static final String C2C_PREFIX = "c2c_";
    static final String GROUP_PREFIX = "group_";

    private static final V2TIMManager instance = new V2TIMManager();
    private static final V2TIMMessageManager messageManager = new V2TIMMessageManager();
    private static final V2TIMGroupManager groupManager = new V2TIMGroupManager();
    private static final V2TIMFriendshipManager friendshipManager = new V2TIMFriendshipManager();
    private static final V2TIMConversationManager conversationManager = new V2TIMConversationManager();

    // ---- the store: every field below is guarded by LOCK

    static final Object LOCK = new Object();

    /** One user's side of the store. */
    static final class Account {
        final String userID;
        /** Set at the first login: only then do others see the profile. */
        boolean registered;
        final V2TIMUserFullInfo profile = new V2TIMUserFullInfo();
        final LinkedHashMap<String, V2TIMFriendInfo> friends = new LinkedHashMap<>();
        final List<V2TIMFriendApplication> applications = new ArrayList<>();
        final LinkedHashMap<String, Conv> conversations = new LinkedHashMap<>();
        /** conversationID -> V2TIMMessage.V2TIM_RECEIVE_... */
        final Map<String, Integer> recvOpts = new HashMap<>();
        // what reached this user while someone else was logged in, announced at their next login
        final List<V2TIMMessage> missedMessages = new ArrayList<>();
        final List<V2TIMFriendApplication> missedApplications = new ArrayList<>();

        Account(String userID) {
            this.userID = userID;
            profile.setUserID(userID);
        }
    }

    /** A conversation of one user. */
    static final class Conv {
        final String id;
        final int type;
        /** userID for one-to-one, groupID for a group. */
        final String peer;
        final List<V2TIMMessage> messages = new ArrayList<>();
        int unread;
        final List<V2TIMGroupAtInfo> atInfos = new ArrayList<>();
        long orderKey;

        Conv(String id, int type, String peer) {
            this.id = id;
            this.type = type;
            this.peer = peer;
        }

        V2TIMMessage lastMessage() {
            for (int i = messages.size() - 1; i >= 0; i--) {
                V2TIMMessage m = messages.get(i);
                if (!m.isExcludedFromLastMessage()) {
                    return m;
                }
            }
            return null;
        }
    }

    /** A group: its info and its members in joining order. */
    static final class Group {
        final V2TIMGroupInfo info;
        final LinkedHashMap<String, V2TIMGroupMemberFullInfo> members = new LinkedHashMap<>();
        long seq;

        Group(V2TIMGroupInfo info) {
            this.info = info;
        }
    }

    final Map<String, Account> accounts = new HashMap<>();
    final Map<String, Group> groups = new LinkedHashMap<>();
    final Map<String, Long> c2cSeqs = new HashMap<>();
    private String loginUser;
    private long counter;

    // listeners (any thread may add; called on the main thread)
    final List<V2TIMAdvancedMsgListener> msgListeners = new CopyOnWriteArrayList<>();
    final List<V2TIMConversationListener> conversationListeners = new CopyOnWriteArrayList<>();
    final List<V2TIMFriendshipListener> friendshipListeners = new CopyOnWriteArrayList<>();
    final List<V2TIMGroupListener> groupListeners = new CopyOnWriteArrayList<>();

    private V2TIMManager() {
    }

    public static V2TIMManager getInstance() {
        return instance;
    }

    public static V2TIMMessageManager getMessageManager() {
        return messageManager;
    }

    public static V2TIMGroupManager getGroupManager() {
        return groupManager;
    }

    public static V2TIMFriendshipManager getFriendshipManager() {
        return friendshipManager;
    }

    public static V2TIMConversationManager getConversationManager() {
        return conversationManager;
    }

    // ---- login

    /** Makes userID the current user; the account is made at its first login. The sig is not checked here. */
    public void login(String userID, String userSig, V2TIMCallback callback) {
        if (TextUtils.isEmpty(userID) || TextUtils.isEmpty(userSig)) {
            fail(callback, ERR_INVALID_PARAMETERS, "userID and userSig are required");
            return;
        }
        List<V2TIMMessage> messages;
        List<V2TIMFriendApplication> applications;
        List<V2TIMConversation> conversations = new ArrayList<>();
        synchronized (LOCK) {
            Account a = account(userID);
            a.registered = true;
            loginUser = userID;
            messages = new ArrayList<>(a.missedMessages);
            applications = new ArrayList<>();
            for (V2TIMFriendApplication app : a.missedApplications) {
                applications.add(app.copy(profileOf(app.getUserID())));
            }
            a.missedMessages.clear();
            a.missedApplications.clear();
            for (Conv c : a.conversations.values()) {
                conversations.add(snapshot(a, c));
            }
        }
        ok(callback);
        post(() -> {
            for (V2TIMMessage m : messages) {
                for (V2TIMAdvancedMsgListener l : msgListeners) {
                    l.onRecvNewMessage(m);
                }
            }
            if (!applications.isEmpty()) {
                for (V2TIMFriendshipListener l : friendshipListeners) {
                    l.onFriendApplicationListAdded(applications);
                }
            }
            if (!conversations.isEmpty()) {
                for (V2TIMConversationListener l : conversationListeners) {
                    l.onConversationChanged(conversations);
                }
            }
        });
    }

    public void logout(V2TIMCallback callback) {
        synchronized (LOCK) {
            loginUser = null;
        }
        ok(callback);
    }

    /** The current user's ID, or null when nobody is logged in. */
    public String getLoginUser() {
        synchronized (LOCK) {
            return loginUser;
        }
    }

    // ---- profiles

    /** The profiles of those users who have logged in here, in the order asked. */
    public void getUsersInfo(List<String> userIDList, V2TIMValueCallback<List<V2TIMUserFullInfo>> callback) {
        if (userIDList == null || userIDList.isEmpty()) {
            fail(callback, ERR_INVALID_PARAMETERS, "userIDList is empty");
            return;
        }
        List<V2TIMUserFullInfo> result = new ArrayList<>();
        synchronized (LOCK) {
            for (String id : userIDList) {
                Account a = accounts.get(id);
                if (a != null && a.registered) {
                    result.add(a.profile.copy());
                }
            }
        }
        if (result.isEmpty()) {
            fail(callback, ERR_SVR_ACCOUNT_NOT_FOUND, "no such user");
            return;
        }
        value(callback, result);
    }

    // ---- the IM service's server-side API (its REST admin calls), used by the app's backend in this process

    /**
     * Sets a user's nickname, face URL and custom profile fields (key -> text), as the app's server does when it opens an
     * account or a profile changes.
     */
    public void setUserProfile(String userID, String nickName, String faceUrl, Map<String, String> custom) {
        synchronized (LOCK) {
            V2TIMUserFullInfo profile = account(userID).profile;
            profile.setNickname(nickName);
            profile.setFaceUrl(faceUrl);
            for (Map.Entry<String, String> field : custom.entrySet()) {
                profile.getCustomInfo().put(field.getKey(), field.getValue().getBytes(StandardCharsets.UTF_8));
            }
        }
    }

    /**
     * Recalls the group's message with this sequence number in every member's history; the login user's listeners
     * are told. False when the group has no such message.
     */
    public boolean recallGroupMessage(String groupID, long seq) {
        List<String> recalled = new ArrayList<>();
        Changes changes = new Changes();
        synchronized (LOCK) {
            for (Account a : accounts.values()) {
                Conv c = a.conversations.get(GROUP_PREFIX + groupID);
                if (c == null) {
                    continue;
                }
                for (V2TIMMessage m : c.messages) {
                    if (m.getSeq() == seq && (m.getStatus() == V2TIMMessage.V2TIM_MSG_STATUS_SEND_SUCC
                            || recalled.contains(m.getMsgID()))) {
                        m.setStatus(V2TIMMessage.V2TIM_MSG_STATUS_LOCAL_REVOKED);
                        if (!recalled.contains(m.getMsgID())) {
                            recalled.add(m.getMsgID());
                        }
                        changes.touch(a, c, false);
                    }
                }
            }
        }
        changes.fire();
        post(() -> {
            for (String id : recalled) {
                for (V2TIMAdvancedMsgListener l : msgListeners) {
                    l.onRecvMessageRevoked(id);
                }
            }
        });
        return !recalled.isEmpty();
    }

    // ---- groups: create, join, quit, dismiss

    /** Creates a group owned by the login user; groupID may be null to have one made. */
    public void createGroup(String groupType, String groupID, String groupName, V2TIMValueCallback<String> callback) {
        V2TIMGroupInfo info = new V2TIMGroupInfo();
        info.setGroupType(groupType);
        info.setGroupID(groupID);
        info.setGroupName(groupName);
        groupManager.createGroup(info, null, callback);
    }

    public void joinGroup(String groupID, String message, V2TIMCallback callback) {
        V2TIMGroupMemberInfo me;
        synchronized (LOCK) {
            Account a = loginAccount();
            if (a == null) {
                fail(callback, ERR_SDK_NOT_LOGGED_IN, "not logged in");
                return;
            }
            Group g = groups.get(groupID);
            if (g == null) {
                fail(callback, ERR_SVR_GROUP_NOT_FOUND, "group not found");
                return;
            }
            if (g.members.containsKey(a.userID)) {
                fail(callback, ERR_SVR_GROUP_ALLREADY_MEMBER, "already a member");
                return;
            }
            me = addMember(g, a.userID, V2TIMGroupMemberFullInfo.V2TIM_GROUP_MEMBER_ROLE_MEMBER);
        }
        ok(callback);
        List<V2TIMGroupMemberInfo> list = new ArrayList<>();
        list.add(me);
        post(() -> {
            for (V2TIMGroupListener l : groupListeners) {
                l.onMemberEnter(groupID, list);
            }
        });
    }

    /** The owner of a group other than a Work group must transfer it or dismiss it instead. */
    public void quitGroup(String groupID, V2TIMCallback callback) {
        V2TIMGroupMemberInfo me;
        synchronized (LOCK) {
            Account a = loginAccount();
            if (a == null) {
                fail(callback, ERR_SDK_NOT_LOGGED_IN, "not logged in");
                return;
            }
            Group g = groups.get(groupID);
            if (g == null) {
                fail(callback, ERR_SVR_GROUP_NOT_FOUND, "group not found");
                return;
            }
            V2TIMGroupMemberFullInfo m = g.members.get(a.userID);
            if (m == null) {
                fail(callback, ERR_SVR_GROUP_NOT_MEMBER, "not a member");
                return;
            }
            if (m.getRole() == V2TIMGroupMemberFullInfo.V2TIM_GROUP_MEMBER_ROLE_OWNER
                    && !GROUP_TYPE_WORK.equals(g.info.getGroupType())) {
                fail(callback, ERR_SVR_GROUP_OWNER_CANNOT_QUIT, "the owner cannot quit");
                return;
            }
            me = memberView(g, a.userID);
            g.members.remove(a.userID);
            if (a.userID.equals(g.info.getOwner())) {
                passOwnership(g);
            }
            if (g.members.isEmpty()) {
                groups.remove(groupID);
            }
        }
        ok(callback);
        post(() -> {
            for (V2TIMGroupListener l : groupListeners) {
                l.onMemberLeave(groupID, me);
            }
        });
    }

    /** Only the owner may dismiss. The members keep their conversation and history. */
    public void dismissGroup(String groupID, V2TIMCallback callback) {
        V2TIMGroupMemberInfo me;
        synchronized (LOCK) {
            Account a = loginAccount();
            if (a == null) {
                fail(callback, ERR_SDK_NOT_LOGGED_IN, "not logged in");
                return;
            }
            Group g = groups.get(groupID);
            if (g == null) {
                fail(callback, ERR_SVR_GROUP_NOT_FOUND, "group not found");
                return;
            }
            if (!a.userID.equals(g.info.getOwner())) {
                fail(callback, ERR_SVR_GROUP_PERMISSION_DENY, "only the owner may dismiss the group");
                return;
            }
            me = memberView(g, a.userID);
            groups.remove(groupID);
        }
        ok(callback);
        post(() -> {
            for (V2TIMGroupListener l : groupListeners) {
                l.onGroupDismissed(groupID, me);
            }
        });
    }

    public void addGroupListener(V2TIMGroupListener listener) {
        if (listener != null && !groupListeners.contains(listener)) {
            groupListeners.add(listener);
        }
    }

    public void removeGroupListener(V2TIMGroupListener listener) {
        groupListeners.remove(listener);
    }

    // ---- helpers for the managers (call with LOCK held)

    Account account(String userID) {
        Account a = accounts.get(userID);
        if (a == null) {
            a = new Account(userID);
            accounts.put(userID, a);
        }
        return a;
    }

    Account loginAccount() {
        return loginUser == null ? null : account(loginUser);
    }

    String loginUserLocked() {
        return loginUser;
    }

    /** The profile others see, or null for a user who never logged in. */
    V2TIMUserFullInfo profileOf(String userID) {
        Account a = userID == null ? null : accounts.get(userID);
        return a == null || !a.registered ? null : a.profile.copy();
    }

    String friendRemarkOf(String userID) {
        synchronized (LOCK) {
            Account me = loginAccount();
            V2TIMFriendInfo f = me == null || userID == null ? null : me.friends.get(userID);
            return f == null ? null : f.getFriendRemark();
        }
    }

    String nameCardOf(String groupID, String userID) {
        synchronized (LOCK) {
            Group g = groups.get(groupID);
            V2TIMGroupMemberFullInfo m = g == null ? null : g.members.get(userID);
            return m == null ? null : m.getNameCard();
        }
    }

    String nextId(String prefix) {
        synchronized (LOCK) {
            counter++;
            return prefix + "-" + counter + "-" + System.currentTimeMillis();
        }
    }

    long nextOrderKey() {
        return ++counter;
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    V2TIMGroupMemberFullInfo addMember(Group g, String userID, int role) {
        V2TIMGroupMemberFullInfo m = new V2TIMGroupMemberFullInfo();
        m.setUserID(userID);
        m.nameCardSet = false;
        m.setRole(role);
        m.setJoinTime(now());
        g.members.put(userID, m);
        return memberView(g, userID);
    }

    /** After the owner left: the first admin, else the first member, owns the group. */
    void passOwnership(Group g) {
        V2TIMGroupMemberFullInfo next = null;
        for (V2TIMGroupMemberFullInfo m : g.members.values()) {
            if (m.getRole() == V2TIMGroupMemberFullInfo.V2TIM_GROUP_MEMBER_ROLE_ADMIN) {
                next = m;
                break;
            }
            if (next == null) {
                next = m;
            }
        }
        g.info.setOwner(next == null ? null : next.getUserID());
        if (next != null) {
            next.setRole(V2TIMGroupMemberFullInfo.V2TIM_GROUP_MEMBER_ROLE_OWNER);
        }
    }

    /** A member as the login user sees them: profile and the login user's remark filled in. */
    V2TIMGroupMemberFullInfo memberView(Group g, String userID) {
        V2TIMGroupMemberFullInfo m = g.members.get(userID);
        if (m == null) {
            return null;
        }
        Account me = loginAccount();
        V2TIMFriendInfo f = me == null ? null : me.friends.get(userID);
        return m.copy(profileOf(userID), f == null ? null : f.getFriendRemark());
    }

    V2TIMGroupInfo groupView(Group g, String viewer) {
        V2TIMGroupMemberFullInfo m = viewer == null ? null : g.members.get(viewer);
        Account a = viewer == null ? null : accounts.get(viewer);
        Integer opt = a == null ? null : a.recvOpts.get(GROUP_PREFIX + g.info.getGroupID());
        return g.info.copyFor(g.members.size(), opt == null ? 0 : opt,
                m == null ? 0 : m.getRole(), m == null ? 0 : m.getJoinTime());
    }

    Conv conversation(Account a, int type, String peer, boolean create) {
        String id = (type == V2TIMConversation.V2TIM_GROUP ? GROUP_PREFIX : C2C_PREFIX) + peer;
        Conv c = a.conversations.get(id);
        if (c == null && create) {
            c = new Conv(id, type, peer);
            a.conversations.put(id, c);
        }
        return c;
    }

    int recvOpt(Account a, String conversationID) {
        Integer opt = a.recvOpts.get(conversationID);
        return opt == null ? V2TIMMessage.V2TIM_RECEIVE_MESSAGE : opt;
    }

    /** The conversation as its owner a sees it now. */
    V2TIMConversation snapshot(Account a, Conv c) {
        String name;
        String face;
        String groupType = null;
        if (c.type == V2TIMConversation.V2TIM_GROUP) {
            Group g = groups.get(c.peer);
            name = g == null || TextUtils.isEmpty(g.info.getGroupName()) ? c.peer : g.info.getGroupName();
            face = g == null ? null : g.info.getFaceUrl();
            groupType = g == null ? null : g.info.getGroupType();
        } else {
            V2TIMFriendInfo f = a.friends.get(c.peer);
            V2TIMUserFullInfo p = profileOf(c.peer);
            if (f != null && !TextUtils.isEmpty(f.getFriendRemark())) {
                name = f.getFriendRemark();
            } else if (p != null && !TextUtils.isEmpty(p.getNickName())) {
                name = p.getNickName();
            } else {
                name = c.peer;
            }
            face = p == null ? null : p.getFaceUrl();
        }
        return new V2TIMConversation(c.id, c.type, c.type == V2TIMConversation.V2TIM_C2C ? c.peer : null,
                c.type == V2TIMConversation.V2TIM_GROUP ? c.peer : null, groupType, name, face,
                recvOpt(a, c.id), c.unread, c.lastMessage(), new ArrayList<>(c.atInfos), c.orderKey);
    }

    /**
     * Collects the login user's conversation changes made under LOCK; fire() announces them afterwards.
     */
    final class Changes {
        final Map<String, V2TIMConversation> created = new LinkedHashMap<>();
        final Map<String, V2TIMConversation> changed = new LinkedHashMap<>();

        /** Records that a's conversation c changed (only the login user's are announced). */
        void touch(Account a, Conv c, boolean isNew) {
            if (!a.userID.equals(loginUser)) {
                return;
            }
            V2TIMConversation s = snapshot(a, c);
            if (isNew || created.containsKey(c.id)) {
                created.put(c.id, s);
            } else {
                changed.put(c.id, s);
            }
        }

        void fire() {
            if (created.isEmpty() && changed.isEmpty()) {
                return;
            }
            List<V2TIMConversation> newList = new ArrayList<>(created.values());
            List<V2TIMConversation> changedList = new ArrayList<>(changed.values());
            post(() -> {
                for (V2TIMConversationListener l : conversationListeners) {
                    if (!newList.isEmpty()) {
                        l.onNewConversation(newList);
                    }
                    if (!changedList.isEmpty()) {
                        l.onConversationChanged(changedList);
                    }
                }
            });
        }
    }

    // ---- the main thread

    static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    static void ok(V2TIMCallback callback) {
        if (callback != null) {
            post(callback::onSuccess);
        }
    }

    static void fail(V2TIMCallback callback, int code, String desc) {
        if (callback != null) {
            post(() -> callback.onError(code, desc));
        }
    }

    static <T> void value(V2TIMValueCallback<T> callback, T t) {
        if (callback != null) {
            post(() -> callback.onSuccess(t));
        }
    }

    static void fail(V2TIMValueCallback<?> callback, int code, String desc) {
        if (callback != null) {
            post(() -> callback.onError(code, desc));
        }
    }
}
