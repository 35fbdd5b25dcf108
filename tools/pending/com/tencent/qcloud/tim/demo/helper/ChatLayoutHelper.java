package com.tencent.qcloud.tim.demo.helper;

import android.content.Context;

import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.qcloud.tim.demo.helper.custom.CustomSystemNoticeChatController;
import com.tencent.qcloud.tim.demo.helper.custom.CustomSystemNoticeTIMUIController;
import com.tencent.qcloud.tim.demo.helper.custom.applygroup.CustomApplyJoinGropuTIMUIController;
import com.tencent.qcloud.tim.demo.helper.custom.applygroup.CustomApplyJoinGroupChatController;
import com.tencent.qcloud.tim.uikit.base.TUIKitListenerManager;
import com.tencent.qcloud.tim.uikit.modules.chat.ChatLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.ICustomMessageViewGroup;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.IOnCustomMessageDrawListener;
import com.tencent.qcloud.tim.uikit.modules.message.CustomSystemNoticeMessage;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.modules.message.MessageTruntUtil;

/**
 * Plugs the app's custom messages into a chat: the system-notice and join-request controllers, and
 * the drawer of the other custom messages (the app's cards: red packets, transfers, friend and group
 * invitations, robot and payment cards; an unknown payload shows the "not supported" text).
 */
public class ChatLayoutHelper {

    /** context: the chat's screen. */
    public ChatLayoutHelper(Context context) {
    }

    public void customizeChatLayout(final ChatLayout layout) {
        TUIKitListenerManager.getInstance().addChatListener(new CustomSystemNoticeChatController());
        TUIKitListenerManager.getInstance().addChatListener(new CustomApplyJoinGroupChatController());
        layout.getMessageLayout().setOnCustomMessageDrawListener(new CustomMessageDraw());
    }

    /** Draws a custom message the controllers left: a card with "MsgType", else a short custom payload. */
    static class CustomMessageDraw implements IOnCustomMessageDrawListener {
        @Override
        public void onDraw(ICustomMessageViewGroup parent, MessageInfo info) {
            V2TIMMessage message = info.getTimMessage();
            if (message == null || message.getCustomElem() == null || message.getCustomElem().getData() == null) {
                return;
            }
            String data = new String(message.getCustomElem().getData());
            CustomSystemNoticeMessage notice = MessageTruntUtil.getCustomSystemNoticeMessage(data);
            if (notice != null && notice.getMsgType() != null) {
                CustomSystemNoticeTIMUIController.onDraw(parent, notice);
            } else {
                CustomApplyJoinGropuTIMUIController.onDraw(parent, MessageTruntUtil.getMessageCuston(data));
            }
        }
    }
}
