package com.dormeren.data.im;

import java.util.List;

/**
 * 邀请好友入群的请求 body
 */
public class InviteReg {
    private String groupId;
    private List<String> memberList;

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setMemberList(List<String> memberList) {
        this.memberList = memberList;
    }
}
