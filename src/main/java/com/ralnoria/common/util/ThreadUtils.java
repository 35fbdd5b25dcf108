package com.ralnoria.common.util;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 主线程与后台线程的切换
 */
public class ThreadUtils {

    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());
    private static final ExecutorService sIoExecutor = Executors.newCachedThreadPool();

    /**
     * 在主线程执行的任务
     */
    public interface UITask {
        void doOnUI();
    }

    /**
     * 在后台线程执行的任务
     */
    public interface ThreadTask {
        void doOnThread();
    }

    /**
     * 在主线程执行；已在主线程时直接执行
     */
    public static void doOnUIThread(UITask task) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.doOnUI();
        } else {
            sMainHandler.post(task::doOnUI);
        }
    }

    public static void doOnIOThread(ThreadTask task) {
        sIoExecutor.execute(task::doOnThread);
    }

    /**
     * 在后台线程执行task，完成后在同一线程执行complete
     */
    public static void doOnIOThread(ThreadTask task, ThreadTask complete) {
        sIoExecutor.execute(() -> {
            task.doOnThread();
            complete.doOnThread();
        });
    }
}
