package com.tencent.qcloud.tim.demo.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.qcloud.tim.uikit.TUIKit;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil;

/**
 * Posts a system notification for an arrived message (who sent it and what it says); a tap opens the
 * app.
 */
public class MessageNotification {

    private static final String CHANNEL_ID = "tuikit_message";
    private static final String CHANNEL_ID_SILENT = "tuikit_message_silent";
    private static final int NOTIFY_ID = 0x1000;
    private static final MessageNotification instance = new MessageNotification();

    private final Context mContext = TUIKit.getAppContext();
    private final NotificationManager mManager;
    private boolean mSilent;

    public static MessageNotification getInstance() {
        return instance;
    }

    private MessageNotification() {
        mManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /** Makes the channel the notifications go to; silent: without sound or vibration. */
    public void createNotificationChannel(boolean silent) {
        mSilent = silent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(silent ? CHANNEL_ID_SILENT : CHANNEL_ID, "新消息通知",
                    silent ? NotificationManager.IMPORTANCE_LOW : NotificationManager.IMPORTANCE_HIGH);
            mManager.createNotificationChannel(channel);
        }
    }

    public void notify(V2TIMMessage msg) {
        String title = !TextUtils.isEmpty(msg.getNickName()) ? msg.getNickName()
                : !TextUtils.isEmpty(msg.getSender()) ? msg.getSender() : "新消息";
        MessageInfo info = MessageInfoUtil.TIMMessage2MessageInfo(msg);
        String text = info == null || info.getExtra() == null ? "你收到了一条新消息" : info.getExtra().toString();

        Intent launch = mContext.getPackageManager().getLaunchIntentForPackage(mContext.getPackageName());
        if (launch == null) {
            launch = new Intent();
        }
        launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent pendingIntent = PendingIntent.getActivity(mContext, 0, launch,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        Notification.Builder builder = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? new Notification.Builder(mContext, mSilent ? CHANNEL_ID_SILENT : CHANNEL_ID)
                : new Notification.Builder(mContext);
        builder.setContentTitle(title)
                .setContentText(text)
                .setSmallIcon(mContext.getApplicationInfo().icon != 0 ? mContext.getApplicationInfo().icon : android.R.drawable.sym_action_chat)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true)
                .setWhen(System.currentTimeMillis());
        mManager.notify(NOTIFY_ID, builder.build());
    }
}
