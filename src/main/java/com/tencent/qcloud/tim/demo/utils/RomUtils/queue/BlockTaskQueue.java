package com.tencent.qcloud.tim.demo.utils.RomUtils.queue;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Runs queued tasks one at a time: a worker thread takes the first task, runs its doTask on the main
 * thread, waits while the task blocks, then runs its finishTask on the main thread.
 */
public class BlockTaskQueue {

    private static final BlockTaskQueue instance = new BlockTaskQueue();

    private final PriorityBlockingQueue<ITask> mQueue = new PriorityBlockingQueue<>();
    private final AtomicInteger mSequence = new AtomicInteger();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private Thread mWorker;

    public static BlockTaskQueue getInstance() {
        return instance;
    }

    public synchronized void add(ITask task) {
        task.setSequence(mSequence.incrementAndGet());
        mQueue.add(task);
        if (mWorker == null) {
            mWorker = new Thread(this::run, "BlockTaskQueue");
            mWorker.setDaemon(true);
            mWorker.start();
        }
    }

    /** Drops the tasks still waiting; the running one ends as it would. */
    public void clear() {
        mQueue.clear();
    }

    private void run() {
        while (true) {
            try {
                final ITask task = mQueue.take();
                mMainHandler.post(task::doTask);
                task.blockTask();
                mMainHandler.post(task::finishTask);
            } catch (InterruptedException e) {
                return;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
