// Stands in for the IM UI kit's class of this name (com.tencent.qcloud.tim.uikit, never published to a Maven repository).
// Gives the conversation list the text to show for a last message a chat controller built.
package com.tencent.qcloud.tim.uikit.base;

public interface TUIConversationControllerListener {

    CharSequence getConversationDisplayString(IBaseInfo baseInfo);
}
