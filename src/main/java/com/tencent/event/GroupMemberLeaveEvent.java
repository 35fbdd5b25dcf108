package com.tencent.event;

import com.tencent.imsdk.v2.V2TIMGroupMemberInfo;

/**
 * Posted on the EventBus: A member left a group.
 */
public class GroupMemberLeaveEvent {

    private final String groupID;
    private final V2TIMGroupMemberInfo member;

    public GroupMemberLeaveEvent(String groupID, V2TIMGroupMemberInfo member) {
        this.groupID = groupID;
        this.member = member;
    }

    public String getGroupID() {
        return groupID;
    }

    public V2TIMGroupMemberInfo getMember() {
        return member;
    }
}
