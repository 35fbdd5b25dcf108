package com.tencent.event;

import com.tencent.imsdk.v2.V2TIMGroupMemberInfo;

/**
 * Posted on the EventBus: A group was dismissed, by opUser (null when unknown).
 */
public class GroupDismissedEvent {

    private final String groupID;
    private final V2TIMGroupMemberInfo opUser;

    public GroupDismissedEvent(String groupID, V2TIMGroupMemberInfo opUser) {
        this.groupID = groupID;
        this.opUser = opUser;
    }

    public String getGroupID() {
        return groupID;
    }

    public V2TIMGroupMemberInfo getOpUser() {
        return opUser;
    }
}
