package com.tencent.event;

import com.tencent.imsdk.v2.V2TIMFriendInfo;

import java.util.List;

/**
 * Posted on the EventBus: Friends whose remark or profile changed (null: reload them all).
 */
public class FriendInfoChangedEvent {

    private final List<V2TIMFriendInfo> infoList;

    public FriendInfoChangedEvent(List<V2TIMFriendInfo> infoList) {
        this.infoList = infoList;
    }

    public List<V2TIMFriendInfo> getInfoList() {
        return infoList;
    }
}
