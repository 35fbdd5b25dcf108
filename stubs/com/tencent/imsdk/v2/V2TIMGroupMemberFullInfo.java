// Stands in for the IM SDK's class of this name; everything is kept in memory in this process (see V2TIMManager).
package com.tencent.imsdk.v2;

import java.util.HashMap;
import java.util.Map;

public class V2TIMGroupMemberFullInfo extends V2TIMGroupMemberInfo {
    public static final int V2TIM_GROUP_MEMBER_FILTER_ALL = 0;
    public static final int V2TIM_GROUP_MEMBER_FILTER_OWNER = 1;
    public static final int V2TIM_GROUP_MEMBER_FILTER_ADMIN = 2;
    public static final int V2TIM_GROUP_MEMBER_FILTER_COMMON = 4;

    public static final int V2TIM_GROUP_MEMBER_UNDEFINED = 0;
    public static final int V2TIM_GROUP_MEMBER_ROLE_MEMBER = 200;
    public static final int V2TIM_GROUP_MEMBER_ROLE_ADMIN = 300;
    public static final int V2TIM_GROUP_MEMBER_ROLE_OWNER = 400;
    /** The owner, under its other name. */
    public static final int V2TIM_GROUP_MEMBER_ROLE_SUPER = 400;

    private int role = V2TIM_GROUP_MEMBER_ROLE_MEMBER;
    private long muteUntil;
    private long joinTime;
    private Map<String, byte[]> customInfo = new HashMap<>();
    // which fields a caller set, so that setGroupMemberInfo changes only those
    boolean nameCardSet, customInfoSet;

    public int getRole() {
        return role;
    }

    void setRole(int role) {
        this.role = role;
    }

    /** Seconds since the epoch; 0 or a past time means not muted. */
    public long getMuteUntil() {
        return muteUntil;
    }

    void setMuteUntil(long muteUntil) {
        this.muteUntil = muteUntil;
    }

    /** Seconds. */
    public long getJoinTime() {
        return joinTime;
    }

    void setJoinTime(long joinTime) {
        this.joinTime = joinTime;
    }

    @Override
    public void setNameCard(String nameCard) {
        super.setNameCard(nameCard);
        nameCardSet = true;
    }

    public Map<String, byte[]> getCustomInfo() {
        return customInfo;
    }

    public void setCustomInfo(Map<String, byte[]> customInfo) {
        this.customInfo = customInfo;
        customInfoSet = true;
    }

    V2TIMGroupMemberFullInfo copy(V2TIMUserFullInfo profile, String friendRemark) {
        V2TIMGroupMemberFullInfo info = new V2TIMGroupMemberFullInfo();
        info.setUserID(getUserID());
        info.setNameCard(getNameCard());
        info.nameCardSet = false;
        info.role = role;
        info.muteUntil = muteUntil;
        info.joinTime = joinTime;
        info.customInfo = customInfo == null ? new HashMap<>() : new HashMap<>(customInfo);
        info.fillProfile(profile, friendRemark);
        return info;
    }
}
