// Stands in for the IM UI kit's class of this name (com.tencent.qcloud.tim.uikit, never published to a Maven repository).
// The kit's entry: keeps the application context, logs users in and out of the IM replacement, and
// passes the replacement's friend and group news on as the app's EventBus events (com.tencent.event).
package com.tencent.qcloud.tim.uikit;

import android.content.Context;

import com.tencent.event.FriendApplicationListAddedEvent;
import com.tencent.event.FriendApplicationListDeletedEvent;
import com.tencent.event.FriendInfoChangedEvent;
import com.tencent.event.GroupCreatedEvent;
import com.tencent.event.GroupDismissedEvent;
import com.tencent.event.GroupMemberEnterEvent;
import com.tencent.event.GroupMemberInvitedEvent;
import com.tencent.event.GroupMemberKickedEvent;
import com.tencent.event.GroupMemberLeaveEvent;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMFriendApplication;
import com.tencent.imsdk.v2.V2TIMFriendInfo;
import com.tencent.imsdk.v2.V2TIMFriendshipListener;
import com.tencent.imsdk.v2.V2TIMGroupListener;
import com.tencent.imsdk.v2.V2TIMGroupMemberInfo;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationManagerKit;
import com.tencent.qcloud.tim.uikit.utils.FileUtil;
import com.tencent.qcloud.tim.uikit.utils.TUIKitConstants;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.List;

public class TUIKit {

    private static Context sAppContext;

    private static final V2TIMGroupListener sGroupListener = new V2TIMGroupListener() {
        @Override
        public void onMemberEnter(String groupID, List<V2TIMGroupMemberInfo> memberList) {
            EventBus.getDefault().post(new GroupMemberEnterEvent(groupID, memberList));
        }

        @Override
        public void onMemberLeave(String groupID, V2TIMGroupMemberInfo member) {
            EventBus.getDefault().post(new GroupMemberLeaveEvent(groupID, member));
        }

        @Override
        public void onMemberInvited(String groupID, V2TIMGroupMemberInfo opUser, List<V2TIMGroupMemberInfo> memberList) {
            EventBus.getDefault().post(new GroupMemberInvitedEvent(groupID, opUser, memberList));
        }

        @Override
        public void onMemberKicked(String groupID, V2TIMGroupMemberInfo opUser, List<V2TIMGroupMemberInfo> memberList) {
            EventBus.getDefault().post(new GroupMemberKickedEvent(groupID, opUser, memberList));
        }

        @Override
        public void onGroupCreated(String groupID) {
            EventBus.getDefault().post(new GroupCreatedEvent(groupID));
        }

        @Override
        public void onGroupDismissed(String groupID, V2TIMGroupMemberInfo opUser) {
            EventBus.getDefault().post(new GroupDismissedEvent(groupID, opUser));
        }
    };

    private static final V2TIMFriendshipListener sFriendListener = new V2TIMFriendshipListener() {
        @Override
        public void onFriendApplicationListAdded(List<V2TIMFriendApplication> applicationList) {
            EventBus.getDefault().post(new FriendApplicationListAddedEvent(applicationList));
        }

        @Override
        public void onFriendApplicationListDeleted(List<String> userIDList) {
            EventBus.getDefault().post(new FriendApplicationListDeletedEvent(userIDList));
        }

        @Override
        public void onFriendInfoChanged(List<V2TIMFriendInfo> infoList) {
            EventBus.getDefault().post(new FriendInfoChangedEvent(infoList));
        }
    };

    /** sdkAppID and configs name the IM app and the kit's settings; the in-process IM replacement needs neither. */
    public static void init(Context context, int sdkAppID, TUIKitConfigs configs) {
        sAppContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        File media = new File(sAppContext.getFilesDir(), "tuikit");
        TUIKitConstants.IMAGE_DOWNLOAD_DIR = new File(media, "image/download").getPath() + File.separator;
        TUIKitConstants.MEDIA_DIR = new File(media, "media").getPath() + File.separator;
        FileUtil.initPath();
        V2TIMManager.getInstance().removeGroupListener(sGroupListener);
        V2TIMManager.getInstance().addGroupListener(sGroupListener);
        V2TIMManager.getFriendshipManager().removeFriendListener(sFriendListener);
        V2TIMManager.getFriendshipManager().addFriendListener(sFriendListener);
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

    public static Context getAppContext() {
        return sAppContext;
    }
}
