/*
 * A queued task that, when run, packs its receive payload and a reference to itself into a TaskDto
 * and posts that on the default EventBus. A subscriber therefore receives both the item to show
 * and the task instance it came from.
 */
package com.tencent.qcloud.tim.demo.utils.RomUtils.queue.queenredpack;

import android.content.Context;
import android.util.Log;

import com.ralnoria.common.data.response.wallet.OneKeyReceiveDto;
import com.tencent.qcloud.tim.demo.utils.RomUtils.queue.BaseTask;
import com.tencent.qcloud.tim.demo.utils.RomUtils.queue.TaskDto;

import org.greenrobot.eventbus.EventBus;

public class ReceiveRedPackTask extends BaseTask {

    OneKeyReceiveDto.data message;
    Context context;

    public ReceiveRedPackTask(OneKeyReceiveDto.data message, Context context) {
        this.message = message;
        this.context = context;
    }


    @Override
    public void doTask() {
        // The BaseTask logic runs before the event is posted.
        super.doTask();
        TaskDto taskDto = new TaskDto();
        taskDto.setItem(message);
        // Carrying the task itself lets whoever receives the event act on this instance, for
        // example to finish it.
        taskDto.setTask(this);
        EventBus.getDefault().post(taskDto);
    }

    @Override
    public void finishTask() {
        super.finishTask();
        Log.i("LogTask", "--finishTask-");
    }

}
