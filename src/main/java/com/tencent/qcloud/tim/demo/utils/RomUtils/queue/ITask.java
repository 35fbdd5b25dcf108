package com.tencent.qcloud.tim.demo.utils.RomUtils.queue;

/**
 * 任务队列接口，继承Comparable接口用于自定义比较逻辑。
 */
public interface ITask extends Comparable<ITask> {

    /**
     * 执行任务
     */
    void doTask();

    /**
     * 结束任务
     */
    void finishTask();

    /**
     * Declared to throw, so every caller must handle a failure while blocking.
     */
    void blockTask() throws Exception;

    /**
     * Counterpart of blockTask.
     */
    void unLockBlock();

    /**
     * 获取任务执行状态
     *
     * @return 任务执行状态
     */
    boolean getStatus();

    /**
     * 入队
     */
    void enqueue();


    /**
     * 优先级
     */
    ITask setPriority(TaskPriority priority);

    TaskPriority getPriority();
    /**
     * 获取当前任务存放时的id
     *
     * @return 当前任务id
     */
    int getSequence();

    /**
     * Set by whoever stores the task, so that getSequence returns its storage id.
     */
    void setSequence(int sequence);

    /**
     * 设置任务耗时
     *
     * @return 当前任务
     */
    ITask setDuration(int duration);

    /**
     * 获取任务耗时
     *
     * @return 任务预估耗时
     */
    int getDuration();



}
