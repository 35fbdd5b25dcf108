// Stands in for the IM SDK's class of this name; everything is kept in memory in this process (see V2TIMManager).
package com.tencent.imsdk.v2;

/** Register with V2TIMMessageManager.addAdvancedMsgListener; called on the main thread. */
public abstract class V2TIMAdvancedMsgListener {
    /** A message for the login user from someone else (delivered at login when it came while away). */
    public void onRecvNewMessage(V2TIMMessage msg) {
    }

    /** A message in one of the login user's conversations was recalled. */
    public void onRecvMessageRevoked(String msgID) {
    }
}
