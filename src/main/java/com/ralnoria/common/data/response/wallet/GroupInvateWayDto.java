/*
 * Carries a group ID and two user IDs, one labelled member and one labelled operator, as plain
 * strings set and read without any validation.
 */
package com.ralnoria.common.data.response.wallet;

public class GroupInvateWayDto {

    private String groupId;
    private String memberUnid;
    private String operatorUnid;

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getMemberUnid() {
        return memberUnid;
    }

    public void setMemberUnid(String memberUnid) {
        this.memberUnid = memberUnid;
    }

    public String getOperatorUnid() {
        return operatorUnid;
    }

    public void setOperatorUnid(String operatorUnid) {
        this.operatorUnid = operatorUnid;
    }
}
