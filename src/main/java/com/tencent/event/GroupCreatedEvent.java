package com.tencent.event;

/**
 * Posted on the EventBus: The login user created a group.
 */
public class GroupCreatedEvent {

    private final String groupID;

    public GroupCreatedEvent(String groupID) {
        this.groupID = groupID;
    }

    public String getGroupID() {
        return groupID;
    }
}
