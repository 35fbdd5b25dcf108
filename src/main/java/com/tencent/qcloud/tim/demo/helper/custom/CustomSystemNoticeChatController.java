/*
 * Turns custom IM messages whose JSON payload has msgType "SystemNoticeCard" into a MessageInfo
 * tagged with type 100008, and builds and fills the chat-list row for that type.
 * createCommonInfoFromTimMessage picks out these messages. createCommonViewHolder inflates a
 * NoticeViewHolder only for that type code. bindCommonViewHolder passes the holder and the message
 * to CustomMessageDraw, which parses the payload again and hands it to
 * CustomSystemNoticeTIMUIController.onDraw. HelloConversationController gives a fixed welcome
 * string as the conversation preview for the same message class. Input that is not recognised gets
 * null, or false from bindCommonViewHolder.
 */
package com.tencent.qcloud.tim.demo.helper.custom;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.tencent.imsdk.v2.V2TIMCustomElem;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.qcloud.tim.demo.DemoApplication;
import com.tencent.qcloud.tim.demo.utils.DemoLog;
import com.tencent.qcloud.tim.uikit.TUIKit;
import com.tencent.qcloud.tim.uikit.base.IBaseAction;
import com.tencent.qcloud.tim.uikit.base.IBaseInfo;
import com.tencent.qcloud.tim.uikit.base.IBaseViewHolder;
import com.tencent.qcloud.tim.uikit.base.TUIChatControllerListener;
import com.tencent.qcloud.tim.uikit.base.TUIConversationControllerListener;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.ICustomMessageViewGroup;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.IOnCustomMessageDrawListener;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.MessageBaseHolder;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.NoticeViewHolder;
import com.tencent.qcloud.tim.uikit.modules.message.CustomSystemNoticeMessage;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil;
import com.melsavik.goodluck.R;

import java.util.List;

/**
 * 处理 msgType 为 "SystemNoticeCard" 的自定义系统通知消息
 */
public class CustomSystemNoticeChatController implements TUIChatControllerListener {

    /**
     * Tag used for the warnings this controller logs.
     */
    private static final String TAG = CustomSystemNoticeChatController.class.getSimpleName();
    /**
     * Marker subclass: bindCommonViewHolder and HelloConversationController recognise this
     * controller's messages by this class, not by the type code alone.
     */
    static class HelloMessageInfo extends MessageInfo {
        public HelloMessageInfo() {
        }
        /**
         * Set as msgType on converted messages and matched as viewType in createCommonViewHolder;
         * the applygroup controller's own HelloMessageInfo uses the same number, 100008.
         */
        public static final int MSG_TYPE_HELLO = 100008;
    }

    @Override
    public List<IBaseAction> onRegisterMoreActions() {
        // Returns null, so this controller adds no entries to the more-actions panel.
        return null;
    }

    @Override
    public IBaseInfo createCommonInfoFromTimMessage(V2TIMMessage v2TIMMessage) {
        // Only custom-element messages are inspected; any other element type falls through to the
        // final null.
        if (v2TIMMessage.getElemType() == V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM) {
            V2TIMCustomElem customElem = v2TIMMessage.getCustomElem();
            // Returns early when there is no element or payload, because new String(...) below
            // needs non-null bytes.
            if (customElem == null || customElem.getData() == null) {
                return null;
            }

            CustomSystemNoticeMessage engineInvitationMessage = null;
            try {
                // Bytes are decoded with the platform default charset; a parse exception is logged
                // and leaves the result null.
                engineInvitationMessage = new Gson().fromJson(new String(customElem.getData()), CustomSystemNoticeMessage.class);
            } catch (Exception e) {
                DemoLog.w(TAG, "invalid json: " + new String(customElem.getData()) + " " + e.getMessage());
            }

            if (engineInvitationMessage == null) {
                return null;
            }
            // Only an exact msgType match is converted: a payload {"msgType":"SystemNoticeCard"}
            // gives a HelloMessageInfo, and any other msgType, or a missing one, returns null.
            if (TextUtils.equals(engineInvitationMessage.getMsgType(), "SystemNoticeCard")) {
                MessageInfo messageInfo = new HelloMessageInfo();

                messageInfo.setMsgType(HelloMessageInfo.MSG_TYPE_HELLO);
                MessageInfoUtil.setMessageInfoCommonAttributes(messageInfo, v2TIMMessage);

                Context context = TUIKit.getAppContext();
                // With no app context the extra text is simply left unset.
                if (context != null) {
                    String extra = context.getString(R.string.custom_msg);
                    messageInfo.setExtra(extra);
                }

                return messageInfo;
            }
        }


        return null;
    }

    @Override
    public IBaseViewHolder createCommonViewHolder(ViewGroup parent, int viewType) {
        // Only type 100008 gets a holder; every other viewType is logged and returns null.
        if (viewType == HelloMessageInfo.MSG_TYPE_HELLO) {
            if (parent == null) {
                return null;
            }

            return createMessageContentViewGroup(parent);
        }
        Log.e("msg", "停止" + viewType);
        return null;
    }

    /**
     * 创建通知消息的 ViewHolder
     */
    private IBaseViewHolder createMessageContentViewGroup(ViewGroup parent) {
        // attachToRoot is false, so the row takes the parent's layout params but is not added to
        // it here.
        View v = LayoutInflater.from(TUIKit.getAppContext()).inflate(R.layout.message_adapter_item_content,
                parent, false);
        NoticeViewHolder noticeViewHolder = new NoticeViewHolder(v);

        return noticeViewHolder;
    }

    @Override
    public boolean bindCommonViewHolder(IBaseViewHolder viewHolder, IBaseInfo messageInfo, int position) {
        // Both checks are needed: the holder must accept custom content views and the message must
        // be this controller's marker class; otherwise false means it was not bound.
        if (viewHolder instanceof ICustomMessageViewGroup
                && messageInfo instanceof HelloMessageInfo) {
            ICustomMessageViewGroup myCustomerMessageViewGroup = (ICustomMessageViewGroup) viewHolder;
            MessageInfo engineInvitationInfo = (MessageInfo) messageInfo;

            // A fresh listener is made on each bind; it keeps no state between calls.
            IOnCustomMessageDrawListener messageDraw = new CustomMessageDraw();
            messageDraw.onDraw(myCustomerMessageViewGroup, engineInvitationInfo);

            return true;
        }
        return false;
    }


    /**
     * 聊天气泡样式，开放给开发者的实现函数
     */
    public static class CustomMessageDraw implements IOnCustomMessageDrawListener {
        @Override
        public void onDraw(ICustomMessageViewGroup parent, MessageInfo messageInfo) {
            // Non-custom messages are skipped without drawing.
            if (messageInfo.getTimMessage().getElemType() != V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM) {
                return;
            }

            V2TIMCustomElem customElem = messageInfo.getTimMessage().getCustomElem();

            CustomSystemNoticeMessage customData = null;
            Log.e("msg","系统通知开始显示");
            try {
                // The payload is parsed again because the MessageInfo carries only the type code,
                // not the parsed object.
                customData = new Gson().fromJson(new String(customElem.getData()), CustomSystemNoticeMessage.class);
            } catch (Exception e) {
                DemoLog.e("msg", "invalid json: " + new String(customElem.getData()) + " " + e.getMessage());
            }

            // A failed or empty parse is logged and nothing is drawn.
            if (customData == null) {
                DemoLog.e("msg", "No Custom Data: " + new String(customElem.getData()));
                return;
            }

            // Drawing is delegated only for MessageBaseHolder parents; any other group type just
            // logs a warning below.
            if (parent instanceof MessageBaseHolder) {
                int maxImgSize = 0;
                CustomSystemNoticeTIMUIController
                        .onDraw(parent,
                                customData,
                                maxImgSize,
                                null,
                                messageInfo);
                return;
            }

            DemoLog.w(TAG, "unsupported version: " + customData);
        }
    }

    /**
     * For a HelloMessageInfo this returns the welcome_tip string as the conversation preview; for
     * anything else it returns null.
     */
    public static class HelloConversationController implements TUIConversationControllerListener {
        @Override
        public CharSequence getConversationDisplayString(IBaseInfo simpleConversationInfo) {
            if (simpleConversationInfo instanceof HelloMessageInfo) {
                return DemoApplication.instance().getString(R.string.welcome_tip);
            }
            return null;
        }
    }
}
