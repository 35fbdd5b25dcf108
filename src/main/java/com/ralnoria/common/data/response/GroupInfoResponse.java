package com.ralnoria.common.data.response;

import java.io.Serializable;

/**
 * 群信息
 */
public class GroupInfoResponse implements Serializable {
    private String groupId;
    private int memberNum;

    public String getGroupId() {
        return groupId;
    }

    public int getMemberNum() {
        return memberNum;
    }
}
