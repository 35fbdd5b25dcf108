// Stand-in for CombineBitmap's com.othershe.combinebitmap.helper.ThreadPool (not served by Maven
// Central): the worker threads that load and combine the bitmaps away from the main thread.
package com.othershe.combinebitmap.helper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadPool {

    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3, runnable -> {
        Thread thread = new Thread(runnable, "combine-bitmap");
        thread.setDaemon(true);
        return thread;
    });

    private ThreadPool() {
    }

    public static void execute(Runnable task) {
        EXECUTOR.execute(task);
    }
}
