package com.tencent.qcloud.tim.demo.utils.RomUtils.queue;

/**
 * 优先级定义。
 */
public enum TaskPriority {
    /**
     * 低级任务
     */
    LOW,
    /**
     * 默认任务
     */
    DEFAULT,

    /**
     * 高级任务
     */
    HIGH;



}
