/*
 * Plain data holder for a group-join custom message payload: businessID starts as "JOINGROUP" and
 * inviteType stays null until it is set.
 */
package com.tencent.qcloud.tim.demo.helper;

public class CustomGroupJoinMessage {
    public String businessID = "JOINGROUP";
    /*
    * 被邀请加入群聊
    * */
    public String inviteType;


    public String getBusinessID() {
        return businessID;
    }

    public void setBusinessID(String businessID) {
        this.businessID = businessID;
    }


    public String getInviteType() {
        return inviteType;
    }

    public void setInviteType(String inviteType) {
        this.inviteType = inviteType;
    }
}
