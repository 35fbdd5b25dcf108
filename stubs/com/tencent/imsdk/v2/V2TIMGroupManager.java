// Stands in for the IM SDK's group manager: groups and their members live in the in-memory store of V2TIMManager
// (this process only). The owner and admins manage; a Work group's members may also change its info and invite.
package com.tencent.imsdk.v2;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class V2TIMGroupManager {
    private static final int MEMBER_PAGE = 100;

    V2TIMGroupManager() {
    }

    /**
     * Creates a group owned by the login user, with the members given (roles member or admin). info.getGroupID()
     * may be null to have one made; the callback gets the group ID.
     */
    public void createGroup(V2TIMGroupInfo info, List<V2TIMCreateGroupMemberInfo> memberList,
                            V2TIMValueCallback<String> callback) {
        V2TIMManager im = V2TIMManager.getInstance();
        if (info == null) {
            V2TIMManager.fail(callback, V2TIMManager.ERR_INVALID_PARAMETERS, "no group info");
            return;
        }
        String groupID;
        synchronized (V2TIMManager.LOCK) {
            V2TIMManager.Account me = im.loginAccount();
            if (me == null) {
                V2TIMManager.fail(callback, V2TIMManager.ERR_SDK_NOT_LOGGED_IN, "not logged in");
                return;
            }
            groupID = info.getGroupID();
            if (TextUtils.isEmpty(groupID)) {
                do {
                    groupID = "@TGS#" + im.nextOrderKey();
                } while (im.groups.containsKey(groupID));
            } else if (im.groups.containsKey(groupID)) {
                V2TIMManager.fail(callback, V2TIMManager.ERR_SVR_GROUP_GROUPID_IN_USED, "group ID in use");
                return;
            }
            V2TIMGroupInfo stored = new V2TIMGroupInfo();
            stored.setGroupID(groupID);
            stored.setGroupType(TextUtils.isEmpty(info.getGroupType()) ? V2TIMManager.GROUP_TYPE_PUBLIC : info.getGroupType());
            stored.apply(info, true);
            stored.modified = 0;
            stored.setOwner(me.userID);
            stored.setCreateTime(V2TIMManager.now());
            V2TIMManager.Group g = new V2TIMManager.Group(stored);
            im.groups.put(groupID, g);
            im.addMember(g, me.userID, V2TIMGroupMemberFullInfo.V2TIM_GROUP_MEMBER_ROLE_OWNER);
            if (memberList != null) {
                for (V2TIMCreateGroupMemberInfo m : memberList) {
                    if (m == null || TextUtils.isEmpty(m.getUserID()) || g.members.containsKey(m.getUserID())) {
                        continue;
                    }
                    im.addMember(g, m.getUserID(), m.getRole() == V2TIMGroupMemberFullInfo.V2TIM_GROUP_MEMBER_ROLE_ADMIN
                            ? V2TIMGroupMemberFullInfo.V2TIM_GROUP_MEMBER_ROLE_ADMIN
                            : V2TIMGroupMemberFullInfo.V2TIM_GROUP_MEMBER_ROLE_MEMBER);
                }
            }
        }
        V2TIMManager.value(callback, groupID);
        String created = groupID;
        V2TIMManager.post(() -> {
            for (V2TIMGroupListener l : im.groupListeners) {
                l.onGroupCreated(created);
            }
        });
    }

    /** The groups the login user is in. */
    public void getJoinedGroupList(V2TIMValueCallback<List<V2TIMGroupInfo>> callback) {
        V2TIMManager im = V2TIMManager.getInstance();
        List<V2TIMGroupInfo> result = new ArrayList<>();
        synchronized (V2TIMManager.LOCK) {
            String me = im.loginUserLocked();
            if (me == null) {
                V2TIMManager.fail(callback, V2TIMManager.ERR_SDK_NOT_LOGGED_IN, "not logged in");
                return;
            }
            for (V2TIMManager.Group g : im.groups.values()) {
                if (g.members.containsKey(me)) {
                    result.add(im.groupView(g, me));
                }
            }
        }
        V2TIMManager.value(callback, result);
    }

    /** One result per ID asked; a missing group has result code 10010 and no info. */
    public void getGroupsInfo(List<String> groupIDList, V2TIMValueCallback<List<V2TIMGroupInfoResult>> callback) {
        V2TIMManager im = V2TIMManager.getInstance();
        if (groupIDList == null || groupIDList.isEmpty()) {
            V2TIMManager.fail(callback, V2TIMManager.ERR_INVALID_PARAMETERS, "groupIDList is empty");
            return;
        }
        List<V2TIMGroupInfoResult> result = new ArrayList<>();
        synchronized (V2TIMManager.LOCK) {
            String me = im.loginUserLocked();
            if (me == null) {
                V2TIMManager.fail(callback, V2TIMManager.ERR_SDK_NOT_LOGGED_IN, "not logged in");
                return;
            }
            for (String id : groupIDList) {
                V2TIMManager.Group g = id == null ? null : im.groups.get(id);
                result.add(g == null
                        ? new V2TIMGroupInfoResult(V2TIMManager.ERR_SVR_GROUP_NOT_FOUND, "group not found", null)
                        : new V2TIMGroupInfoResult(0, "", im.groupView(g, me)));
            }
        }
        V2TIMManager.value(callback, result);
    }

    /** Changes the fields set on info (name, notification, introduction, face, all-muted, add option, custom). */
    public void setGroupInfo(V2TIMGroupInfo info, V2TIMCallback callback) {
        V2TIMManager im = V2TIMManager.getInstance();
        if (info == null || TextUtils.isEmpty(info.getGroupID())) {
            V2TIMManager.fail(callback, V2TIMManager.ERR_INVALID_PARAMETERS, "no group ID");
            return;
        }
        V2TIMManager.Changes changes = im.new Changes();
        synchronized (V2TIMManager.LOCK) {
            V2TIMManager.Group g = managed(im, info.getGroupID(), true, callback);
            if (g == null) {
                return;
            }
            if (!V2TIMManager.GROUP_TYPE_WORK.equals(g.info.getGroupType())
                    && g.members.get(im.loginUserLocked()).getRole() == V2TIMGroupMemberFullInfo.V2TIM_GROUP_MEMBER_ROLE_MEMBER) {
                V2TIMManager.fail(callback, V2TIMManager.ERR_SVR_GROUP_PERMISSION_DENY, "only the owner or an admin may do this");
                return;
            }
            g.info.apply(info, false);
            for (String member : g.members.keySet()) {
                V2TIMManager.Account a = im.account(member);
                V2TIMManager.Conv c = im.conversation(a, V2TIMConversation.V2TIM_GROUP, info.getGroupID(), false);
                if (c != null) {
                    changes.touch(a, c, false);
                }
            }
        }
        changes.fire();
        V2TIMManager.ok(callback);
    }

    /**
     * A page of members: filter 0 for all, else V2TIM_GROUP_MEMBER_FILTER_OWNER / _ADMIN / _COMMON (may be or-ed).
     * Pass 0 as nextSeq first, then the result's nextSeq while it is not 0.
     */
    public void getGroupMemberList(String groupID, int filter, long nextSeq,
                                   V2TIMValueCallback<V2TIMGroupMemberInfoResult> callback) {
        V2TIMManager im = V2TIMManager.getInstance();
        List<V2TIMGroupMemberFullInfo> page = new ArrayList<>();
        long next;
        synchronized (V2TIMManager.LOCK) {
            if (im.loginUserLocked() == null) {
                V2TIMManager.fail(callback, V2TIMManager.ERR_SDK_NOT_LOGGED_IN, "not logged in");
                return;
            }
            V2TIMManager.Group g = groupID == null ? null : im.groups.get(groupID);
            if (g == null) {
                V2TIMManager.fail(callback, V2TIMManager.ERR_SVR_GROUP_NOT_FOUND, "group not found");
                return;
            }
            List<String> matching = new ArrayList<>();
            for (V2TIMGroupMemberFullInfo m : g.members.values()) {
                int role = m.getRole();
                if (filter == V2TIMGroupMemberFullInfo.V2TIM_GROUP_MEMBER_FILTER_ALL
                        || ((filter & V2TIMGroupMemberFullInfo.V2TIM_GROUP_MEMBER_FILTER_OWNER) != 0
                        && role == V2TIMGroupMemberFullInfo.V2TIM_GROUP_MEMBER_ROLE_OWNER)
                        || ((filter & V2TIMGroupMemberFullInfo.V2TIM_GROUP_MEMBER_FILTER_ADMIN) != 0
                        && role == V2TIMGroupMemberFullInfo.V2TIM_GROUP_MEMBER_ROLE_ADMIN)
                        || ((filter & V2TIMGroupMemberFullInfo.V2TIM_GROUP_MEMBER_FILTER_COMMON) != 0
                        && role == V2TIMGroupMemberFullInfo.V2TIM_GROUP_MEMBER_ROLE_MEMBER)) {
                    matching.add(m.getUserID());
                }
            }
            int from = (int) Math.max(0, Math.min(nextSeq, matching.size()));
            int to = Math.min(matching.size(), from + MEMBER_PAGE);
            for (String id : matching.subList(from, to)) {
                page.add(im.memberView(g, id));
            }
            next = to < matching.size() ? to : 0;
        }
        V2TIMManager.value(callback, new V2TIMGroupMemberInfoResult(next, page));
    }

    /** The members among memberList (others are left out). */
    public void getGroupMembersInfo(String groupID, List<String> memberList,
                                    V2TIMValueCallback<List<V2TIMGroupMemberFullInfo>> callback) {
        V2TIMManager im = V2TIMManager.getInstance();
        List<V2TIMGroupMemberFullInfo> result = new ArrayList<>();
        synchronized (V2TIMManager.LOCK) {
            if (im.loginUserLocked() == null) {
                V2TIMManager.fail(callback, V2TIMManager.ERR_SDK_NOT_LOGGED_IN, "not logged in");
                return;
            }
            V2TIMManager.Group g = groupID == null ? null : im.groups.get(groupID);
            if (g == null) {
                V2TIMManager.fail(callback, V2TIMManager.ERR_SVR_GROUP_NOT_FOUND, "group not found");
                return;
            }
            if (memberList != null) {
                for (String id : memberList) {
                    V2TIMGroupMemberFullInfo m = im.memberView(g, id);
                    if (m != null) {
                        result.add(m);
                    }
                }
            }
        }
        V2TIMManager.value(callback, result);
    }

    /** Sets a member's name card / custom fields (those set on info): one's own, or anyone's by owner or admin. */
    public void setGroupMemberInfo(String groupID, V2TIMGroupMemberFullInfo info, V2TIMCallback callback) {
        V2TIMManager im = V2TIMManager.getInstance();
        if (info == null || TextUtils.isEmpty(info.getUserID())) {
            V2TIMManager.fail(callback, V2TIMManager.ERR_INVALID_PARAMETERS, "no member");
            return;
        }
        synchronized (V2TIMManager.LOCK) {
            String me = im.loginUserLocked();
            V2TIMManager.Group g = managed(im, groupID, info.getUserID().equals(me), callback);
            if (g == null) {
                return;
            }
            V2TIMGroupMemberFullInfo m = g.members.get(info.getUserID());
            if (m == null) {
                V2TIMManager.fail(callback, V2TIMManager.ERR_SVR_GROUP_NOT_MEMBER, "not a member");
                return;
            }
            if (info.nameCardSet) {
                m.setNameCard(info.getNameCard());
            }
            if (info.customInfoSet && info.getCustomInfo() != null) {
                m.getCustomInfo().putAll(info.getCustomInfo());
            }
        }
        V2TIMManager.ok(callback);
    }

    /** Mutes a member for seconds (0 lifts it). Owner or admin; the owner cannot be muted, nor an admin by an admin. */
    public void muteGroupMember(String groupID, String userID, int seconds, V2TIMCallback callback) {
        V2TIMManager im = V2TIMManager.getInstance();
        synchronized (V2TIMManager.LOCK) {
            V2TIMManager.Group g = managed(im, groupID, false, callback);
            if (g == null) {
                return;
            }
            V2TIMGroupMemberFullInfo m = userID == null ? null : g.members.get(userID);
            if (m == null) {
                V2TIMManager.fail(callback, V2TIMManager.ERR_SVR_GROUP_NOT_MEMBER, "not a member");
                return;
            }
            if (!outranks(g, im.loginUserLocked(), m)) {
                V2TIMManager.fail(callback, V2TIMManager.ERR_SVR_GROUP_PERMISSION_DENY, "cannot mute this member");
                return;
            }
            m.setMuteUntil(seconds > 0 ? V2TIMManager.now() + seconds : 0);
        }
        V2TIMManager.ok(callback);
    }

    /** Owner only: role V2TIM_GROUP_MEMBER_ROLE_ADMIN or _MEMBER. */
    public void setGroupMemberRole(String groupID, String userID, int role, V2TIMCallback callback) {
        V2TIMManager im = V2TIMManager.getInstance();
        if (role != V2TIMGroupMemberFullInfo.V2TIM_GROUP_MEMBER_ROLE_ADMIN
                && role != V2TIMGroupMemberFullInfo.V2TIM_GROUP_MEMBER_ROLE_MEMBER) {
            V2TIMManager.fail(callback, V2TIMManager.ERR_INVALID_PARAMETERS, "role must be admin or member");
            return;
        }
        synchronized (V2TIMManager.LOCK) {
            V2TIMManager.Group g = owned(im, groupID, callback);
            if (g == null) {
                return;
            }
            V2TIMGroupMemberFullInfo m = userID == null ? null : g.members.get(userID);
            if (m == null || m.getRole() == V2TIMGroupMemberFullInfo.V2TIM_GROUP_MEMBER_ROLE_OWNER) {
                V2TIMManager.fail(callback, m == null ? V2TIMManager.ERR_SVR_GROUP_NOT_MEMBER
                        : V2TIMManager.ERR_SVR_GROUP_PERMISSION_DENY, "cannot change this member's role");
                return;
            }
            m.setRole(role);
        }
        V2TIMManager.ok(callback);
    }

    /** Owner only: userID becomes the owner, the old owner a plain member. */
    public void transferGroupOwner(String groupID, String userID, V2TIMCallback callback) {
        V2TIMManager im = V2TIMManager.getInstance();
        synchronized (V2TIMManager.LOCK) {
            V2TIMManager.Group g = owned(im, groupID, callback);
            if (g == null) {
                return;
            }
            V2TIMGroupMemberFullInfo m = userID == null ? null : g.members.get(userID);
            String me = im.loginUserLocked();
            if (m == null || userID.equals(me)) {
                V2TIMManager.fail(callback, V2TIMManager.ERR_SVR_GROUP_NOT_MEMBER, "not another member");
                return;
            }
            m.setRole(V2TIMGroupMemberFullInfo.V2TIM_GROUP_MEMBER_ROLE_OWNER);
            g.members.get(me).setRole(V2TIMGroupMemberFullInfo.V2TIM_GROUP_MEMBER_ROLE_MEMBER);
            g.info.setOwner(userID);
        }
        V2TIMManager.ok(callback);
    }

    /** Any member may invite; each result is OPERATION_RESULT_SUCC, or _INVALID for someone already in. */
    public void inviteUserToGroup(String groupID, List<String> userList,
                                  V2TIMValueCallback<List<V2TIMGroupMemberOperationResult>> callback) {
        V2TIMManager im = V2TIMManager.getInstance();
        List<V2TIMGroupMemberOperationResult> result = new ArrayList<>();
        List<V2TIMGroupMemberInfo> added = new ArrayList<>();
        V2TIMGroupMemberInfo op;
        synchronized (V2TIMManager.LOCK) {
            V2TIMManager.Group g = managed(im, groupID, true, callback);
            if (g == null) {
                return;
            }
            op = im.memberView(g, im.loginUserLocked());
            if (userList != null) {
                for (String id : userList) {
                    if (TextUtils.isEmpty(id) || g.members.containsKey(id)) {
                        result.add(new V2TIMGroupMemberOperationResult(id,
                                V2TIMGroupMemberOperationResult.OPERATION_RESULT_INVALID));
                    } else {
                        added.add(im.addMember(g, id, V2TIMGroupMemberFullInfo.V2TIM_GROUP_MEMBER_ROLE_MEMBER));
                        result.add(new V2TIMGroupMemberOperationResult(id,
                                V2TIMGroupMemberOperationResult.OPERATION_RESULT_SUCC));
                    }
                }
            }
        }
        V2TIMManager.value(callback, result);
        if (!added.isEmpty()) {
            V2TIMManager.post(() -> {
                for (V2TIMGroupListener l : im.groupListeners) {
                    l.onMemberInvited(groupID, op, added);
                }
            });
        }
    }

    /** Owner or admin; the owner cannot be removed, nor an admin by an admin (those get OPERATION_RESULT_FAIL). */
    public void kickGroupMember(String groupID, List<String> memberList, String reason,
                                V2TIMValueCallback<List<V2TIMGroupMemberOperationResult>> callback) {
        V2TIMManager im = V2TIMManager.getInstance();
        List<V2TIMGroupMemberOperationResult> result = new ArrayList<>();
        List<V2TIMGroupMemberInfo> removed = new ArrayList<>();
        V2TIMGroupMemberInfo op;
        synchronized (V2TIMManager.LOCK) {
            V2TIMManager.Group g = managed(im, groupID, false, callback);
            if (g == null) {
                return;
            }
            String me = im.loginUserLocked();
            op = im.memberView(g, me);
            if (memberList != null) {
                for (String id : memberList) {
                    V2TIMGroupMemberFullInfo m = id == null ? null : g.members.get(id);
                    if (m == null) {
                        result.add(new V2TIMGroupMemberOperationResult(id,
                                V2TIMGroupMemberOperationResult.OPERATION_RESULT_INVALID));
                    } else if (!outranks(g, me, m)) {
                        result.add(new V2TIMGroupMemberOperationResult(id,
                                V2TIMGroupMemberOperationResult.OPERATION_RESULT_FAIL));
                    } else {
                        removed.add(im.memberView(g, id));
                        g.members.remove(id);
                        result.add(new V2TIMGroupMemberOperationResult(id,
                                V2TIMGroupMemberOperationResult.OPERATION_RESULT_SUCC));
                    }
                }
            }
        }
        V2TIMManager.value(callback, result);
        if (!removed.isEmpty()) {
            V2TIMManager.post(() -> {
                for (V2TIMGroupListener l : im.groupListeners) {
                    l.onMemberKicked(groupID, op, removed);
                }
            });
        }
    }

    // ---- checks (LOCK held); each reports its failure to the callback and returns null

    /** The group, if the login user is its owner or an admin (or, with memberMay, any member). */
    private static V2TIMManager.Group managed(V2TIMManager im, String groupID, boolean memberMay, Object callback) {
        String me = im.loginUserLocked();
        if (me == null) {
            report(callback, V2TIMManager.ERR_SDK_NOT_LOGGED_IN, "not logged in");
            return null;
        }
        V2TIMManager.Group g = groupID == null ? null : im.groups.get(groupID);
        if (g == null) {
            report(callback, V2TIMManager.ERR_SVR_GROUP_NOT_FOUND, "group not found");
            return null;
        }
        V2TIMGroupMemberFullInfo m = g.members.get(me);
        if (m == null) {
            report(callback, V2TIMManager.ERR_SVR_GROUP_NOT_MEMBER, "not a member");
            return null;
        }
        if (!memberMay && m.getRole() == V2TIMGroupMemberFullInfo.V2TIM_GROUP_MEMBER_ROLE_MEMBER) {
            report(callback, V2TIMManager.ERR_SVR_GROUP_PERMISSION_DENY, "only the owner or an admin may do this");
            return null;
        }
        return g;
    }

    private static V2TIMManager.Group owned(V2TIMManager im, String groupID, Object callback) {
        V2TIMManager.Group g = managed(im, groupID, true, callback);
        if (g != null && g.members.get(im.loginUserLocked()).getRole() != V2TIMGroupMemberFullInfo.V2TIM_GROUP_MEMBER_ROLE_OWNER) {
            report(callback, V2TIMManager.ERR_SVR_GROUP_PERMISSION_DENY, "only the owner may do this");
            return null;
        }
        return g;
    }

    /** Whether me may mute or remove m: the owner anyone else, an admin plain members. */
    private static boolean outranks(V2TIMManager.Group g, String me, V2TIMGroupMemberFullInfo m) {
        V2TIMGroupMemberFullInfo self = g.members.get(me);
        if (self == null || m.getUserID().equals(me)) {
            return false;
        }
        if (self.getRole() == V2TIMGroupMemberFullInfo.V2TIM_GROUP_MEMBER_ROLE_OWNER) {
            return true;
        }
        return self.getRole() == V2TIMGroupMemberFullInfo.V2TIM_GROUP_MEMBER_ROLE_ADMIN
                && m.getRole() == V2TIMGroupMemberFullInfo.V2TIM_GROUP_MEMBER_ROLE_MEMBER;
    }

    private static void report(Object callback, int code, String desc) {
        if (callback instanceof V2TIMCallback) {
            V2TIMManager.fail((V2TIMCallback) callback, code, desc);
        } else if (callback instanceof V2TIMValueCallback) {
            V2TIMManager.fail((V2TIMValueCallback<?>) callback, code, desc);
        }
    }
}
