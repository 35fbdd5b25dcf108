/*
 * Mutable holder pairing a red-pack receive task with the data item it handles. Both fields stay
 * null until set.
 */
package com.tencent.qcloud.tim.demo.utils.RomUtils.queue;

import com.ralnoria.common.data.response.wallet.OneKeyReceiveDto;
import com.tencent.qcloud.tim.demo.utils.RomUtils.queue.queenredpack.ReceiveRedPackTask;

public class TaskDto {
  /**
   * Package-private, so classes in this package can read it without the getter.
   */
  ReceiveRedPackTask task;
   OneKeyReceiveDto.data item;

    public TaskDto() {
    }

    public ReceiveRedPackTask getTask() {
        return task;
    }

    public void setTask(ReceiveRedPackTask task) {
        this.task = task;
    }

    public OneKeyReceiveDto.data getItem() {
        return item;
    }

    public void setItem(OneKeyReceiveDto.data item) {
        this.item = item;
    }
}
