// Stands in for the IM SDK's class of this name; everything is kept in memory in this process (see V2TIMManager).
package com.tencent.imsdk.v2;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class V2TIMGroupInfo implements Serializable {
    public static final int V2TIM_GROUP_ADD_ANY = 2;

    // which fields a caller set, so that setGroupInfo changes only those
    static final int MOD_NAME = 1, MOD_NOTIFICATION = 2, MOD_INTRODUCTION = 4, MOD_FACE = 8, MOD_ALL_MUTED = 16,
            MOD_CUSTOM = 32;
    int modified;

    private String groupID;
    private String groupType = V2TIMManager.GROUP_TYPE_PUBLIC;
    private String groupName;
    private String notification = "";
    private String introduction = "";
    private String faceUrl;
    private boolean allMuted;
    private int groupAddOpt = V2TIM_GROUP_ADD_ANY;
    private Map<String, byte[]> customInfo = new HashMap<>();
    private String owner;
    private long createTime;
    private int memberCount;
    private int recvOpt;
    private int role;
    private long joinTime;

    public String getGroupID() {
        return groupID;
    }

    public void setGroupID(String groupID) {
        this.groupID = groupID;
    }

    public String getGroupType() {
        return groupType;
    }

    public void setGroupType(String groupType) {
        this.groupType = groupType;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
        modified |= MOD_NAME;
    }

    public String getNotification() {
        return notification;
    }

    public void setNotification(String notification) {
        this.notification = notification;
        modified |= MOD_NOTIFICATION;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
        modified |= MOD_INTRODUCTION;
    }

    public String getFaceUrl() {
        return faceUrl;
    }

    public void setFaceUrl(String faceUrl) {
        this.faceUrl = faceUrl;
        modified |= MOD_FACE;
    }

    public boolean isAllMuted() {
        return allMuted;
    }

    public void setAllMuted(boolean allMuted) {
        this.allMuted = allMuted;
        modified |= MOD_ALL_MUTED;
    }

    /** Anyone may join (joinGroup). */
    public int getGroupAddOpt() {
        return groupAddOpt;
    }

    public Map<String, byte[]> getCustomInfo() {
        return customInfo;
    }

    public void setCustomInfo(Map<String, byte[]> customInfo) {
        this.customInfo = customInfo;
        modified |= MOD_CUSTOM;
    }

    public String getOwner() {
        return owner;
    }

    void setOwner(String owner) {
        this.owner = owner;
    }

    /** Seconds. */
    public long getCreateTime() {
        return createTime;
    }

    void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public int getMemberCount() {
        return memberCount;
    }

    /** The login user's receive option for this group (V2TIMMessage.V2TIM_RECEIVE_...). */
    public int getRecvOpt() {
        return recvOpt;
    }

    /** The login user's role in this group. */
    public int getRole() {
        return role;
    }

    public long getJoinTime() {
        return joinTime;
    }

    /** Copies the fields set in from (all when all is true) into this one. */
    void apply(V2TIMGroupInfo from, boolean all) {
        int m = all ? -1 : from.modified;
        if ((m & MOD_NAME) != 0) groupName = from.groupName;
        if ((m & MOD_NOTIFICATION) != 0) notification = from.notification;
        if ((m & MOD_INTRODUCTION) != 0) introduction = from.introduction;
        if ((m & MOD_FACE) != 0) faceUrl = from.faceUrl;
        if ((m & MOD_ALL_MUTED) != 0) allMuted = from.allMuted;
        if ((m & MOD_CUSTOM) != 0 && from.customInfo != null) customInfo.putAll(from.customInfo);
    }

    /** A copy for a caller, with the viewer's own fields filled. */
    V2TIMGroupInfo copyFor(int memberCount, int recvOpt, int role, long joinTime) {
        V2TIMGroupInfo info = new V2TIMGroupInfo();
        info.groupID = groupID;
        info.groupType = groupType;
        info.owner = owner;
        info.createTime = createTime;
        info.customInfo = new HashMap<>();
        info.apply(this, true);
        info.modified = 0;
        info.memberCount = memberCount;
        info.recvOpt = recvOpt;
        info.role = role;
        info.joinTime = joinTime;
        return info;
    }
}
