// Stands in for the IM SDK's class of this name; everything is kept in memory in this process (see V2TIMManager).
package com.tencent.imsdk.v2;

import java.io.Serializable;
import java.util.HashMap;

public class V2TIMFriendInfo implements Serializable {
    public static final int V2TIM_FRIEND_TYPE_SINGLE = 1;
    public static final int V2TIM_FRIEND_TYPE_BOTH = 2;

    private String userID;
    private String friendRemark;
    private HashMap<String, byte[]> friendCustomInfo = new HashMap<>();
    private V2TIMUserFullInfo userProfile;
    long addTime;
    // which fields a caller set, so that setFriendInfo changes only those
    boolean remarkSet, customInfoSet;

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getFriendRemark() {
        return friendRemark;
    }

    public void setFriendRemark(String friendRemark) {
        this.friendRemark = friendRemark;
        remarkSet = true;
    }

    public HashMap<String, byte[]> getFriendCustomInfo() {
        return friendCustomInfo;
    }

    public void setFriendCustomInfo(HashMap<String, byte[]> friendCustomInfo) {
        this.friendCustomInfo = friendCustomInfo;
        customInfoSet = true;
    }

    public V2TIMUserFullInfo getUserProfile() {
        return userProfile;
    }

    void setUserProfile(V2TIMUserFullInfo userProfile) {
        this.userProfile = userProfile;
    }

    V2TIMFriendInfo copy(V2TIMUserFullInfo profile) {
        V2TIMFriendInfo info = new V2TIMFriendInfo();
        info.userID = userID;
        info.friendRemark = friendRemark;
        info.friendCustomInfo = friendCustomInfo == null ? new HashMap<>() : new HashMap<>(friendCustomInfo);
        info.addTime = addTime;
        info.userProfile = profile;
        info.remarkSet = false;
        info.customInfoSet = false;
        return info;
    }
}
