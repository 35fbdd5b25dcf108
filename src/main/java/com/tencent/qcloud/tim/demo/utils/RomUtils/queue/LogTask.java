/*
 * Queued task that shows a heads-up toast window for one IM message with its group name when it
 * runs. The WindowHeadToast is created on the first run and reused on later runs. Finishing adds
 * only a log line after BaseTask's handling.
 */
package com.tencent.qcloud.tim.demo.utils.RomUtils.queue;

import android.content.Context;
import android.util.Log;

import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.qcloud.tim.demo.utils.RomUtils.WindowHeadToast;

public  class LogTask extends BaseTask{
    V2TIMMessage message;
    Context context;
    private String groupName;
    WindowHeadToast windowHeadToast;
    public LogTask(V2TIMMessage message, Context context,String groupName) {
        this.message = message;
        this.context = context;
        this.groupName=groupName;
    }

    @Override
    public void doTask() {
        super.doTask();
        if (windowHeadToast == null){
            windowHeadToast = new WindowHeadToast(context,message);
        }
        windowHeadToast.showCustomToast(groupName);
    }
    @Override
    public void finishTask() {
        super.finishTask();
        Log.i("LogTask","--finishTask-");
    }

}
