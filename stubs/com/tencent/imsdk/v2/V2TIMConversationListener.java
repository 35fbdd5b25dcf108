// Stands in for the IM SDK's class of this name; everything is kept in memory in this process (see V2TIMManager).
package com.tencent.imsdk.v2;

import java.util.List;

/** Register with V2TIMConversationManager.addConversationListener; called on the main thread. */
public abstract class V2TIMConversationListener {
    public void onNewConversation(List<V2TIMConversation> conversationList) {
    }

    public void onConversationChanged(List<V2TIMConversation> conversationList) {
    }
}
