/*
 * Posts a notification for any broadcast this receiver gets, and ends the app's process when the
 * broadcast is a locale change.
 */
package com.tencent.qcloud.tim.demo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.qcloud.tim.demo.utils.MessageNotification;

public class LanguageReceiver extends BroadcastReceiver{
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.e("msg","收到了OPPO离线推送");
        // The message is newly built and empty, so the notification carries no data from the
        // intent.
        V2TIMMessage v2TIMMessage= new V2TIMMessage();
        MessageNotification.getInstance().createNotificationChannel(false);
        MessageNotification.getInstance().notify(v2TIMMessage);
        // The notification is posted before this check, so it is shown even when the process is
        // then killed.
        if(intent.getAction().equals("android.intent.action.LOCALE_CHANGED")){
            //语言改变 结束app
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }
}
