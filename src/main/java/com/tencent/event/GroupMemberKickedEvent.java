package com.tencent.event;

import com.tencent.imsdk.v2.V2TIMGroupMemberInfo;

import java.util.List;

/**
 * Posted on the EventBus: opUser removed members from a group.
 */
public class GroupMemberKickedEvent {

    private final String groupID;
    private final V2TIMGroupMemberInfo opUser;
    private final List<V2TIMGroupMemberInfo> memberList;

    public GroupMemberKickedEvent(String groupID, V2TIMGroupMemberInfo opUser, List<V2TIMGroupMemberInfo> memberList) {
        this.groupID = groupID;
        this.opUser = opUser;
        this.memberList = memberList;
    }

    public String getGroupID() {
        return groupID;
    }

    public V2TIMGroupMemberInfo getOpUser() {
        return opUser;
    }

    public List<V2TIMGroupMemberInfo> getMemberList() {
        return memberList;
    }
}
