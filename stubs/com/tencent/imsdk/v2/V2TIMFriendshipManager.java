// Stands in for the IM SDK's friendship manager: friends, remarks and friend applications live in the in-memory store
// of V2TIMManager (this process only). addFriend leaves an application on the other user's side (result 30539,
// waiting), unless they already have the sender as a friend; accepting it makes them friends.
package com.tencent.imsdk.v2;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class V2TIMFriendshipManager {

    V2TIMFriendshipManager() {
    }

    public void addFriendListener(V2TIMFriendshipListener listener) {
        List<V2TIMFriendshipListener> list = V2TIMManager.getInstance().friendshipListeners;
        if (listener != null && !list.contains(listener)) {
            list.add(listener);
        }
    }

    public void removeFriendListener(V2TIMFriendshipListener listener) {
        V2TIMManager.getInstance().friendshipListeners.remove(listener);
    }

    public void getFriendList(V2TIMValueCallback<List<V2TIMFriendInfo>> callback) {
        V2TIMManager im = V2TIMManager.getInstance();
        List<V2TIMFriendInfo> result = new ArrayList<>();
        synchronized (V2TIMManager.LOCK) {
            V2TIMManager.Account me = im.loginAccount();
            if (me == null) {
                V2TIMManager.fail(callback, V2TIMManager.ERR_SDK_NOT_LOGGED_IN, "not logged in");
                return;
            }
            for (V2TIMFriendInfo f : me.friends.values()) {
                result.add(f.copy(im.profileOf(f.getUserID())));
            }
        }
        V2TIMManager.value(callback, result);
    }

    /** The login user's black list: nothing in the app puts anyone on it (no addToBlackList call), so it is empty. */
    public void getBlackList(V2TIMValueCallback<List<V2TIMFriendInfo>> callback) {
        if (V2TIMManager.getInstance().getLoginUser() == null) {
            V2TIMManager.fail(callback, V2TIMManager.ERR_SDK_NOT_LOGGED_IN, "not logged in");
            return;
        }
        V2TIMManager.value(callback, new ArrayList<>());
    }

    /** One result per ID: the relation, and the friend's info (for a stranger just the ID and profile). */
    public void getFriendsInfo(List<String> userIDList, V2TIMValueCallback<List<V2TIMFriendInfoResult>> callback) {
        V2TIMManager im = V2TIMManager.getInstance();
        if (userIDList == null || userIDList.isEmpty()) {
            V2TIMManager.fail(callback, V2TIMManager.ERR_INVALID_PARAMETERS, "userIDList is empty");
            return;
        }
        List<V2TIMFriendInfoResult> result = new ArrayList<>();
        synchronized (V2TIMManager.LOCK) {
            V2TIMManager.Account me = im.loginAccount();
            if (me == null) {
                V2TIMManager.fail(callback, V2TIMManager.ERR_SDK_NOT_LOGGED_IN, "not logged in");
                return;
            }
            for (String id : userIDList) {
                V2TIMFriendInfo f = me.friends.get(id);
                V2TIMFriendInfo info;
                if (f != null) {
                    info = f.copy(im.profileOf(id));
                } else {
                    info = new V2TIMFriendInfo();
                    info.setUserID(id);
                    info.setUserProfile(im.profileOf(id));
                    info.remarkSet = false;
                }
                result.add(new V2TIMFriendInfoResult(0, "", info));
            }
        }
        V2TIMManager.value(callback, result);
    }

    /** Sets the remark / custom fields set on info for a friend of the login user. */
    public void setFriendInfo(V2TIMFriendInfo info, V2TIMCallback callback) {
        V2TIMManager im = V2TIMManager.getInstance();
        if (info == null || TextUtils.isEmpty(info.getUserID())) {
            V2TIMManager.fail(callback, V2TIMManager.ERR_INVALID_PARAMETERS, "no userID");
            return;
        }
        List<V2TIMFriendInfo> changed = new ArrayList<>();
        V2TIMManager.Changes changes = im.new Changes();
        synchronized (V2TIMManager.LOCK) {
            V2TIMManager.Account me = im.loginAccount();
            if (me == null) {
                V2TIMManager.fail(callback, V2TIMManager.ERR_SDK_NOT_LOGGED_IN, "not logged in");
                return;
            }
            V2TIMFriendInfo f = me.friends.get(info.getUserID());
            if (f == null) {
                V2TIMManager.fail(callback, V2TIMManager.ERR_SVR_FRIENDSHIP_NOT_FRIEND, "not a friend");
                return;
            }
            if (info.remarkSet) {
                f.setFriendRemark(info.getFriendRemark());
            }
            if (info.customInfoSet && info.getFriendCustomInfo() != null) {
                f.getFriendCustomInfo().putAll(info.getFriendCustomInfo());
            }
            changed.add(f.copy(im.profileOf(f.getUserID())));
            V2TIMManager.Conv c = im.conversation(me, V2TIMConversation.V2TIM_C2C, f.getUserID(), false);
            if (c != null) {
                changes.touch(me, c, false);
            }
        }
        V2TIMManager.ok(callback);
        changes.fire();
        V2TIMManager.post(() -> {
            for (V2TIMFriendshipListener l : im.friendshipListeners) {
                l.onFriendInfoChanged(changed);
            }
        });
    }

    /**
     * Result 0: now friends (the other already had the login user as a friend); 30539: an application waits on
     * the other side; 30001 with "Err_SNS_FriendAdd_Friend_Exist": already a friend.
     */
    public void addFriend(V2TIMFriendAddApplication application, V2TIMValueCallback<V2TIMFriendOperationResult> callback) {
        V2TIMManager im = V2TIMManager.getInstance();
        if (application == null || TextUtils.isEmpty(application.getUserID())) {
            V2TIMManager.fail(callback, V2TIMManager.ERR_INVALID_PARAMETERS, "no userID");
            return;
        }
        String to = application.getUserID();
        V2TIMFriendOperationResult result;
        List<V2TIMFriendApplication> sent = new ArrayList<>();
        synchronized (V2TIMManager.LOCK) {
            V2TIMManager.Account me = im.loginAccount();
            if (me == null) {
                V2TIMManager.fail(callback, V2TIMManager.ERR_SDK_NOT_LOGGED_IN, "not logged in");
                return;
            }
            if (to.equals(me.userID)) {
                V2TIMManager.fail(callback, V2TIMManager.ERR_INVALID_PARAMETERS, "cannot add oneself");
                return;
            }
            V2TIMManager.Account other = im.account(to);
            if (me.friends.containsKey(to)) {
                result = new V2TIMFriendOperationResult(to, V2TIMManager.ERR_SVR_FRIENDSHIP_INVALID,
                        "Err_SNS_FriendAdd_Friend_Exist");
            } else if (other.friends.containsKey(me.userID)) {
                befriend(me, to, application.getFriendRemark());
                result = new V2TIMFriendOperationResult(to, 0, "");
            } else {
                long now = V2TIMManager.now();
                removeApplication(me, to, V2TIMFriendApplication.V2TIM_FRIEND_APPLICATION_SEND_OUT);
                removeApplication(other, me.userID, V2TIMFriendApplication.V2TIM_FRIEND_APPLICATION_COME_IN);
                V2TIMFriendApplication out = new V2TIMFriendApplication(to, application.getAddWording(), now,
                        V2TIMFriendApplication.V2TIM_FRIEND_APPLICATION_SEND_OUT);
                out.friendRemark = application.getFriendRemark();
                me.applications.add(out);
                V2TIMFriendApplication in = new V2TIMFriendApplication(me.userID, application.getAddWording(), now,
                        V2TIMFriendApplication.V2TIM_FRIEND_APPLICATION_COME_IN);
                in.friendRemark = application.getFriendRemark();
                other.applications.add(in);
                other.missedApplications.add(in);
                sent.add(out.copy(im.profileOf(to)));
                result = new V2TIMFriendOperationResult(to, V2TIMManager.ERR_SVR_FRIENDSHIP_NEED_CONFIRM,
                        "waiting for the other side to agree");
            }
        }
        V2TIMManager.value(callback, result);
        if (!sent.isEmpty()) {
            V2TIMManager.post(() -> {
                for (V2TIMFriendshipListener l : im.friendshipListeners) {
                    l.onFriendApplicationListAdded(sent);
                }
            });
        }
    }

    /** deleteType V2TIMFriendInfo.V2TIM_FRIEND_TYPE_SINGLE (from the login user's list) or _BOTH (both lists). */
    public void deleteFromFriendList(List<String> userIDList, int deleteType,
                                     V2TIMValueCallback<List<V2TIMFriendOperationResult>> callback) {
        V2TIMManager im = V2TIMManager.getInstance();
        if (userIDList == null || userIDList.isEmpty()) {
            V2TIMManager.fail(callback, V2TIMManager.ERR_INVALID_PARAMETERS, "userIDList is empty");
            return;
        }
        List<V2TIMFriendOperationResult> result = new ArrayList<>();
        synchronized (V2TIMManager.LOCK) {
            V2TIMManager.Account me = im.loginAccount();
            if (me == null) {
                V2TIMManager.fail(callback, V2TIMManager.ERR_SDK_NOT_LOGGED_IN, "not logged in");
                return;
            }
            for (String id : userIDList) {
                if (me.friends.remove(id) == null) {
                    result.add(new V2TIMFriendOperationResult(id, V2TIMManager.ERR_SVR_FRIENDSHIP_NOT_FRIEND, "not a friend"));
                    continue;
                }
                if (deleteType == V2TIMFriendInfo.V2TIM_FRIEND_TYPE_BOTH) {
                    im.account(id).friends.remove(me.userID);
                }
                result.add(new V2TIMFriendOperationResult(id, 0, ""));
            }
        }
        V2TIMManager.value(callback, result);
    }

    /**
     * checkType V2TIM_FRIEND_TYPE_SINGLE looks at the login user's list only (result type 1 or 0); _BOTH at both
     * (V2TIMFriendCheckResult.V2TIM_FRIEND_RELATION_TYPE_...).
     */
    public void checkFriend(List<String> userIDList, int checkType,
                            V2TIMValueCallback<List<V2TIMFriendCheckResult>> callback) {
        V2TIMManager im = V2TIMManager.getInstance();
        if (userIDList == null || userIDList.isEmpty()) {
            V2TIMManager.fail(callback, V2TIMManager.ERR_INVALID_PARAMETERS, "userIDList is empty");
            return;
        }
        List<V2TIMFriendCheckResult> result = new ArrayList<>();
        synchronized (V2TIMManager.LOCK) {
            V2TIMManager.Account me = im.loginAccount();
            if (me == null) {
                V2TIMManager.fail(callback, V2TIMManager.ERR_SDK_NOT_LOGGED_IN, "not logged in");
                return;
            }
            for (String id : userIDList) {
                int type = relation(im, me, id);
                if (checkType == V2TIMFriendInfo.V2TIM_FRIEND_TYPE_SINGLE) {
                    type = me.friends.containsKey(id) ? V2TIMFriendCheckResult.V2TIM_FRIEND_RELATION_TYPE_IN_MY_FRIEND_LIST
                            : V2TIMFriendCheckResult.V2TIM_FRIEND_RELATION_TYPE_NONE;
                }
                result.add(new V2TIMFriendCheckResult(id, type));
            }
        }
        V2TIMManager.value(callback, result);
    }

    /** The login user's applications, received (COME_IN) and sent (SEND_OUT), newest first. */
    public void getFriendApplicationList(V2TIMValueCallback<V2TIMFriendApplicationResult> callback) {
        V2TIMManager im = V2TIMManager.getInstance();
        List<V2TIMFriendApplication> list = new ArrayList<>();
        int unread = 0;
        synchronized (V2TIMManager.LOCK) {
            V2TIMManager.Account me = im.loginAccount();
            if (me == null) {
                V2TIMManager.fail(callback, V2TIMManager.ERR_SDK_NOT_LOGGED_IN, "not logged in");
                return;
            }
            for (int i = me.applications.size() - 1; i >= 0; i--) {
                V2TIMFriendApplication app = me.applications.get(i);
                list.add(app.copy(im.profileOf(app.getUserID())));
                if (app.getType() == V2TIMFriendApplication.V2TIM_FRIEND_APPLICATION_COME_IN) {
                    unread++;
                }
            }
        }
        V2TIMManager.value(callback, new V2TIMFriendApplicationResult(unread, list));
    }

    /**
     * Accepts a received application: the applicant gets the login user as a friend, and with responseType
     * V2TIM_FRIEND_ACCEPT_AGREE_AND_ADD the login user gets the applicant too.
     */
    public void acceptFriendApplication(V2TIMFriendApplication application, int responseType,
                                        V2TIMValueCallback<V2TIMFriendOperationResult> callback) {
        V2TIMManager im = V2TIMManager.getInstance();
        String from;
        synchronized (V2TIMManager.LOCK) {
            V2TIMManager.Account me = im.loginAccount();
            if (me == null) {
                V2TIMManager.fail(callback, V2TIMManager.ERR_SDK_NOT_LOGGED_IN, "not logged in");
                return;
            }
            V2TIMFriendApplication stored = application == null ? null
                    : removeApplication(me, application.getUserID(), V2TIMFriendApplication.V2TIM_FRIEND_APPLICATION_COME_IN);
            if (stored == null) {
                V2TIMManager.fail(callback, V2TIMManager.ERR_SVR_FRIENDSHIP_INVALID, "no such application");
                return;
            }
            from = stored.getUserID();
            V2TIMManager.Account other = im.account(from);
            removeApplication(other, me.userID, V2TIMFriendApplication.V2TIM_FRIEND_APPLICATION_SEND_OUT);
            me.missedApplications.remove(stored);
            befriend(other, me.userID, stored.friendRemark);
            if (responseType == V2TIMFriendApplication.V2TIM_FRIEND_ACCEPT_AGREE_AND_ADD) {
                befriend(me, from, null);
            }
        }
        V2TIMManager.value(callback, new V2TIMFriendOperationResult(from, 0, ""));
        fireDeleted(im, from);
    }

    public void refuseFriendApplication(V2TIMFriendApplication application,
                                        V2TIMValueCallback<V2TIMFriendOperationResult> callback) {
        V2TIMManager im = V2TIMManager.getInstance();
        String from;
        synchronized (V2TIMManager.LOCK) {
            V2TIMManager.Account me = im.loginAccount();
            if (me == null) {
                V2TIMManager.fail(callback, V2TIMManager.ERR_SDK_NOT_LOGGED_IN, "not logged in");
                return;
            }
            V2TIMFriendApplication stored = application == null ? null
                    : removeApplication(me, application.getUserID(), V2TIMFriendApplication.V2TIM_FRIEND_APPLICATION_COME_IN);
            if (stored == null) {
                V2TIMManager.fail(callback, V2TIMManager.ERR_SVR_FRIENDSHIP_INVALID, "no such application");
                return;
            }
            from = stored.getUserID();
            me.missedApplications.remove(stored);
            removeApplication(im.account(from), me.userID, V2TIMFriendApplication.V2TIM_FRIEND_APPLICATION_SEND_OUT);
        }
        V2TIMManager.value(callback, new V2TIMFriendOperationResult(from, 0, ""));
        fireDeleted(im, from);
    }

    /** Removes an application (received or sent) from the login user's list only. */
    public void deleteFriendApplication(V2TIMFriendApplication application, V2TIMCallback callback) {
        V2TIMManager im = V2TIMManager.getInstance();
        synchronized (V2TIMManager.LOCK) {
            V2TIMManager.Account me = im.loginAccount();
            if (me == null) {
                V2TIMManager.fail(callback, V2TIMManager.ERR_SDK_NOT_LOGGED_IN, "not logged in");
                return;
            }
            V2TIMFriendApplication stored = application == null ? null
                    : removeApplication(me, application.getUserID(), application.getType());
            if (stored == null) {
                V2TIMManager.fail(callback, V2TIMManager.ERR_SVR_FRIENDSHIP_INVALID, "no such application");
                return;
            }
            me.missedApplications.remove(stored);
        }
        V2TIMManager.ok(callback);
        fireDeleted(im, application.getUserID());
    }

    // ---- helpers (LOCK held)

    private static void fireDeleted(V2TIMManager im, String userID) {
        List<String> gone = new ArrayList<>();
        gone.add(userID);
        V2TIMManager.post(() -> {
            for (V2TIMFriendshipListener l : im.friendshipListeners) {
                l.onFriendApplicationListDeleted(gone);
            }
        });
    }

    /** Puts friendID into a's friend list. */
    private static void befriend(V2TIMManager.Account a, String friendID, String remark) {
        V2TIMFriendInfo f = a.friends.get(friendID);
        if (f == null) {
            f = new V2TIMFriendInfo();
            f.setUserID(friendID);
            f.setFriendRemark(remark);
            f.addTime = V2TIMManager.now();
            a.friends.put(friendID, f);
        }
        // an application between the two is settled now
        removeApplication(a, friendID, V2TIMFriendApplication.V2TIM_FRIEND_APPLICATION_SEND_OUT);
    }

    private static V2TIMFriendApplication removeApplication(V2TIMManager.Account a, String userID, int type) {
        for (Iterator<V2TIMFriendApplication> it = a.applications.iterator(); it.hasNext(); ) {
            V2TIMFriendApplication app = it.next();
            if (app.getUserID().equals(userID) && app.getType() == type) {
                it.remove();
                return app;
            }
        }
        return null;
    }

    private static int relation(V2TIMManager im, V2TIMManager.Account me, String id) {
        V2TIMManager.Account other = im.accounts.get(id);
        boolean mine = me.friends.containsKey(id);
        boolean theirs = other != null && other.friends.containsKey(me.userID);
        if (mine && theirs) {
            return V2TIMFriendCheckResult.V2TIM_FRIEND_RELATION_TYPE_BOTH_WAY;
        }
        if (mine) {
            return V2TIMFriendCheckResult.V2TIM_FRIEND_RELATION_TYPE_IN_MY_FRIEND_LIST;
        }
        return theirs ? V2TIMFriendCheckResult.V2TIM_FRIEND_RELATION_TYPE_IN_OTHER_FRIEND_LIST
                : V2TIMFriendCheckResult.V2TIM_FRIEND_RELATION_TYPE_NONE;
    }
}
