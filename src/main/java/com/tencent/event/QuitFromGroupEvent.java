package com.tencent.event;

/**
 * Posted on the EventBus: The login user left a group.
 */
public class QuitFromGroupEvent {

    private final String groupID;

    public QuitFromGroupEvent(String groupID) {
        this.groupID = groupID;
    }

    public String getGroupID() {
        return groupID;
    }
}
