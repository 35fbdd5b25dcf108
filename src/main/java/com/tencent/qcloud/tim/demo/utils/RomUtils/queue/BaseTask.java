package com.tencent.qcloud.tim.demo.utils.RomUtils.queue;

import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

/**
 * A task of the BlockTaskQueue. The queue runs doTask, then holds the next task back until this one
 * calls unLockBlock (or, when a duration is set, until that many milliseconds have passed), then runs
 * finishTask. Higher priority runs first, and tasks of one priority run in the order they came.
 */
public class BaseTask implements ITask {

    private final Semaphore mBlock = new Semaphore(0);
    private volatile boolean mExecuting;
    private TaskPriority mPriority = TaskPriority.DEFAULT;
    private int mSequence;
    private int mDuration;

    @Override
    public void doTask() {
        mExecuting = true;
    }

    @Override
    public void finishTask() {
        mExecuting = false;
    }

    @Override
    public void blockTask() throws Exception {
        if (mDuration > 0) {
            mBlock.tryAcquire(mDuration, TimeUnit.MILLISECONDS);
        } else {
            mBlock.acquire();
        }
    }

    @Override
    public void unLockBlock() {
        mBlock.release();
    }

    @Override
    public boolean getStatus() {
        return mExecuting;
    }

    @Override
    public void enqueue() {
        BlockTaskQueue.getInstance().add(this);
    }

    @Override
    public ITask setPriority(TaskPriority priority) {
        mPriority = priority;
        return this;
    }

    @Override
    public TaskPriority getPriority() {
        return mPriority;
    }

    @Override
    public int getSequence() {
        return mSequence;
    }

    @Override
    public void setSequence(int sequence) {
        mSequence = sequence;
    }

    @Override
    public ITask setDuration(int duration) {
        mDuration = duration;
        return this;
    }

    @Override
    public int getDuration() {
        return mDuration;
    }

    @Override
    public int compareTo(ITask another) {
        int byPriority = another.getPriority().ordinal() - getPriority().ordinal();
        return byPriority != 0 ? byPriority : getSequence() - another.getSequence();
    }
}
