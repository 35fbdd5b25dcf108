// Stands in for the IM UI kit's class of this name (com.tencent.qcloud.tim.uikit, never published to a Maven repository).
// One shared worker pool for the kit and the app's background loads.
package com.tencent.qcloud.tim.uikit.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public enum ThreadHelper {
    INST;

    private final ExecutorService executors = Executors.newCachedThreadPool();

    public void execute(Runnable runnable) {
        executors.execute(runnable);
    }
}
