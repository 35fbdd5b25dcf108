// Stands in for the IM UI kit's class of this name (com.tencent.qcloud.tim.uikit, never published to a Maven repository).
// The kit's entry: keeps the application context, starts the IM replacement and logs users in and out.
package com.tencent.qcloud.tim.uikit;

import android.content.Context;

import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationManagerKit;
import com.tencent.qcloud.tim.uikit.utils.FileUtil;
import com.tencent.qcloud.tim.uikit.utils.TUIKitConstants;

import java.io.File;

public class TUIKit {

    private static Context sAppContext;
    private static TUIKitConfigs sConfigs;
    private static int sSdkAppId;

    public static void init(Context context, int sdkAppID, TUIKitConfigs configs) {
        sAppContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        sConfigs = configs;
        sSdkAppId = sdkAppID;
        File media = new File(sAppContext.getFilesDir(), "tuikit");
        TUIKitConstants.IMAGE_DOWNLOAD_DIR = new File(media, "image/download").getPath() + File.separator;
        TUIKitConstants.MEDIA_DIR = new File(media, "media").getPath() + File.separator;
        FileUtil.initPath();
    }

    public static void login(String userid, String usersig, final IUIKitCallBack callback) {
        V2TIMManager.getInstance().login(userid, usersig, new V2TIMCallback() {
            @Override
            public void onSuccess() {
                ConversationManagerKit.getInstance().init();
                if (callback != null) {
                    callback.onSuccess(null);
                }
            }

            @Override
            public void onError(int code, String desc) {
                if (callback != null) {
                    callback.onError("TUIKit", code, desc);
                }
            }
        });
    }

    public static void logout(final IUIKitCallBack callback) {
        V2TIMManager.getInstance().logout(new V2TIMCallback() {
            @Override
            public void onSuccess() {
                ConversationManagerKit.getInstance().destroyConversation();
                if (callback != null) {
                    callback.onSuccess(null);
                }
            }

            @Override
            public void onError(int code, String desc) {
                if (callback != null) {
                    callback.onError("TUIKit", code, desc);
                }
            }
        });
    }

    public static void unInit() {
        ConversationManagerKit.getInstance().destroyConversation();
    }

    public static Context getAppContext() {
        return sAppContext;
    }

    public static TUIKitConfigs getConfigs() {
        return sConfigs == null ? TUIKitConfigs.getConfigs() : sConfigs;
    }
}
