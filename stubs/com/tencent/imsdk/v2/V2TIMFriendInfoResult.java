// Stands in for the IM SDK's class of this name; everything is kept in memory in this process (see V2TIMManager).
package com.tencent.imsdk.v2;

public class V2TIMFriendInfoResult {
    private final int resultCode;
    private final String resultInfo;
    private final V2TIMFriendInfo friendInfo;

    V2TIMFriendInfoResult(int resultCode, String resultInfo, V2TIMFriendInfo friendInfo) {
        this.resultCode = resultCode;
        this.resultInfo = resultInfo;
        this.friendInfo = friendInfo;
    }

    public int getResultCode() {
        return resultCode;
    }

    public String getResultInfo() {
        return resultInfo;
    }

    public V2TIMFriendInfo getFriendInfo() {
        return friendInfo;
    }
}
