/*
 * Turns custom IM messages whose JSON businessID is "SystemNoticeCard" into a MessageInfo tagged
 * with type 100008, and builds and fills the chat-list row for it. createCommonInfoFromTimMessage
 * reads the payload as MessageCustom to test businessID. CustomMessageDraw reads the same bytes
 * again as CustomSystemNoticeMessage, and that object is what
 * CustomSystemNoticeTIMUIController.onDraw receives. createCommonViewHolder and
 * bindCommonViewHolder connect these two steps through the HelloMessageInfo marker class.
 */
package com.tencent.qcloud.tim.demo.helper.custom.applygroup;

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
import com.tencent.qcloud.tim.demo.helper.custom.CustomSystemNoticeTIMUIController;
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
import com.tencent.qcloud.tim.uikit.modules.message.MessageCustom;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil;
import com.melsavik.goodluck.R;

import java.util.List;

/**
 * 处理 businessID 为 "SystemNoticeCard" 的自定义消息
 */
public class CustomApplyJoinGroupChatController implements TUIChatControllerListener {

    /**
     * Tag used for the warnings this controller logs.
     */
    private static final String TAG = CustomApplyJoinGroupChatController.class.getSimpleName();
    /**
     * Marker subclass used by the binding and conversation-preview checks to recognise messages
     * made here.
     */
    static class HelloMessageInfo extends MessageInfo {
        public HelloMessageInfo() {
        }
        /**
         * Same value, 100008, as the system-notice controller's own type code.
         */
        public static final int MSG_TYPE_HELLO = 100008;
    }

    @Override
    public List<IBaseAction> onRegisterMoreActions() {
        // Adds no more-actions entries.
        return null;
    }

    @Override
    public IBaseInfo createCommonInfoFromTimMessage(V2TIMMessage v2TIMMessage) {
        // Only custom elements are inspected; other element types reach the final null.
        if (v2TIMMessage.getElemType() == V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM) {
            V2TIMCustomElem customElem = v2TIMMessage.getCustomElem();
            // Missing element or payload returns early, before the bytes are turned into a String.
            if (customElem == null || customElem.getData() == null) {
                return null;
            }

            MessageCustom engineInvitationMessage = null;
            try {
                // Parsed as MessageCustom, not CustomSystemNoticeMessage, so the test below reads
                // businessID; a parse failure is logged and leaves null.
                engineInvitationMessage = new Gson().fromJson(new String(customElem.getData()), MessageCustom.class);
            } catch (Exception e) {
                DemoLog.w(TAG, "invalid json: " + new String(customElem.getData()) + " " + e.getMessage());
            }

            if (engineInvitationMessage == null) {
                return null;
            }
            // For example, {"businessID":"SystemNoticeCard"} is converted, while any other or
            // missing businessID returns null.
            if (TextUtils.equals(engineInvitationMessage.getBusinessID(), "SystemNoticeCard")) {
                MessageInfo messageInfo = new HelloMessageInfo();

                messageInfo.setMsgType(HelloMessageInfo.MSG_TYPE_HELLO);
                MessageInfoUtil.setMessageInfoCommonAttributes(messageInfo, v2TIMMessage);

                Context context = TUIKit.getAppContext();
                // Without an app context the extra label is not set.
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
        // A holder is built only for type 100008; other view types are logged and get null.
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
        // Inflated against the parent for layout params but not attached to it.
        View v = LayoutInflater.from(TUIKit.getAppContext()).inflate(R.layout.message_adapter_item_content,
                parent, false);
        NoticeViewHolder noticeViewHolder = new NoticeViewHolder(v);

        return noticeViewHolder;
    }

    @Override
    public boolean bindCommonViewHolder(IBaseViewHolder viewHolder, IBaseInfo messageInfo, int position) {
        // Binds only when the holder accepts custom views and the message is this controller's
        // marker class; false otherwise.
        if (viewHolder instanceof ICustomMessageViewGroup
                && messageInfo instanceof HelloMessageInfo) {
            ICustomMessageViewGroup myCustomerMessageViewGroup = (ICustomMessageViewGroup) viewHolder;
            MessageInfo engineInvitationInfo = (MessageInfo) messageInfo;

            // A new stateless listener is made for each bind.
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
            Log.e("msg","开始画了o");
            // Non-custom messages are left undrawn.
            if (messageInfo.getTimMessage().getElemType() != V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM) {
                return;
            }

            V2TIMCustomElem customElem = messageInfo.getTimMessage().getCustomElem();

            CustomSystemNoticeMessage customData = null;
            try {
                // The payload is read here as CustomSystemNoticeMessage, a different type from the
                // MessageCustom used to recognise it.
                customData = new Gson().fromJson(new String(customElem.getData()), CustomSystemNoticeMessage.class);
            } catch (Exception e) {
                DemoLog.e("msg", "invalid json: " + new String(customElem.getData()) + " " + e.getMessage());
            }

            // A failed parse is logged and nothing is drawn.
            if (customData == null) {
                DemoLog.e("msg", "No Custom Data: " + new String(customElem.getData()));
                return;
            }

            // Only MessageBaseHolder parents are drawn; other groups fall through to the warning.
            if (parent instanceof MessageBaseHolder) {
                Log.e("msg","开始draw");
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
     * Returns the welcome_tip string as the preview for this controller's marker messages, and
     * null for any other info.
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
