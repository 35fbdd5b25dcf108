package com.tencent.event;

import com.tencent.imsdk.v2.V2TIMGroupMemberInfo;

import java.util.List;

/**
 * Posted on the EventBus: Members joined a group.
 */
public class GroupMemberEnterEvent {

    private final String groupID;
    private final List<V2TIMGroupMemberInfo> memberList;

    public GroupMemberEnterEvent(String groupID, List<V2TIMGroupMemberInfo> memberList) {
        this.groupID = groupID;
        this.memberList = memberList;
    }

    public String getGroupID() {
        return groupID;
    }

    public List<V2TIMGroupMemberInfo> getMemberList() {
        return memberList;
    }
}
