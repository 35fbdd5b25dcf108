package com.tencent.event;

import com.tencent.imsdk.v2.V2TIMFriendApplication;

import java.util.List;

/**
 * Posted on the EventBus: New requests to become the login user's friend.
 */
public class FriendApplicationListAddedEvent {

    private final List<V2TIMFriendApplication> applicationList;

    public FriendApplicationListAddedEvent(List<V2TIMFriendApplication> applicationList) {
        this.applicationList = applicationList;
    }

    public List<V2TIMFriendApplication> getApplicationList() {
        return applicationList;
    }
}
