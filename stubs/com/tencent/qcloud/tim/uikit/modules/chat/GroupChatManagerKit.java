// Stands in for the IM UI kit's class of this name (com.tencent.qcloud.tim.uikit, never published to a Maven repository).
// The group chat's ChatManagerKit; it also sends the app's group tips (custom messages).
package com.tencent.qcloud.tim.uikit.modules.chat;

import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMSendCallback;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatManagerKit;

public class GroupChatManagerKit extends ChatManagerKit {

    private static final String TAG = GroupChatManagerKit.class.getSimpleName();
    private static final GroupChatManagerKit instance = new GroupChatManagerKit();

    public static GroupChatManagerKit getInstance() {
        return instance;
    }

    /**
     * Sends a tip (message, a custom message) to the group. The tip's kind (tipsType, 9 for the app's
     * setting and screenshot tips) lives in the payload itself; the row shows what the payload says.
     */
    public static void sendTipsMessage(String groupID, V2TIMMessage message, int tipsType, final IUIKitCallBack callBack) {
        V2TIMManager.getMessageManager().sendMessage(message, null, groupID, V2TIMMessage.V2TIM_PRIORITY_DEFAULT, false, null,
                new V2TIMSendCallback<V2TIMMessage>() {
                    @Override
                    public void onProgress(int progress) {
                    }

                    @Override
                    public void onSuccess(V2TIMMessage sent) {
                        if (callBack != null) {
                            callBack.onSuccess(sent);
                        }
                    }

                    @Override
                    public void onError(int code, String desc) {
                        if (callBack != null) {
                            callBack.onError(TAG, code, desc);
                        }
                    }
                });
    }
}
