package com.tencent.event;

import java.util.List;

/**
 * Posted on the EventBus: Friend requests that were accepted, refused or deleted (by the requesters' IDs).
 */
public class FriendApplicationListDeletedEvent {

    private final List<String> userIDList;

    public FriendApplicationListDeletedEvent(List<String> userIDList) {
        this.userIDList = userIDList;
    }

    public List<String> getUserIDList() {
        return userIDList;
    }
}
