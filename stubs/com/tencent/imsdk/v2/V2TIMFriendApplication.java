// Stands in for the IM SDK's class of this name; everything is kept in memory in this process (see V2TIMManager).
package com.tencent.imsdk.v2;

import java.io.Serializable;

public class V2TIMFriendApplication implements Serializable {
    /** Someone asked the user to be friends. */
    public static final int V2TIM_FRIEND_APPLICATION_COME_IN = 1;
    /** The user asked someone. */
    public static final int V2TIM_FRIEND_APPLICATION_SEND_OUT = 2;

    public static final int V2TIM_FRIEND_ACCEPT_AGREE = 0;
    public static final int V2TIM_FRIEND_ACCEPT_AGREE_AND_ADD = 1;

    private String userID;
    private String nickname;
    private String faceUrl;
    private String addWording;
    private long addTime;
    private int type;
    // the remark the applicant gives the other side once they are friends
    String friendRemark;

    V2TIMFriendApplication(String userID, String addWording, long addTime, int type) {
        this.userID = userID;
        this.addWording = addWording;
        this.addTime = addTime;
        this.type = type;
    }

    /** The other side of the application. */
    public String getUserID() {
        return userID;
    }

    public String getNickname() {
        return nickname;
    }

    public String getFaceUrl() {
        return faceUrl;
    }

    public String getAddWording() {
        return addWording;
    }

    /** Seconds. */
    public long getAddTime() {
        return addTime;
    }

    public int getType() {
        return type;
    }

    V2TIMFriendApplication copy(V2TIMUserFullInfo profile) {
        V2TIMFriendApplication app = new V2TIMFriendApplication(userID, addWording, addTime, type);
        if (profile != null) {
            app.nickname = profile.getNickName();
            app.faceUrl = profile.getFaceUrl();
        }
        return app;
    }
}
