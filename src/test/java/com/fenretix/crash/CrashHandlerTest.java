package com.fenretix.crash;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Process;

import com.tencent.qcloud.tim.demo.DemoApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;

/** Job 48: the app's start makes CrashHandler the default handler, and an exception no one catches reaches it,
 * which ends the process. */
@RunWith(RobolectricTestRunner.class)
public class CrashHandlerTest {

    @Test
    public void uncaughtExceptionReachesTheHandler() throws Exception {
        // The handler is a process-wide singleton that an earlier test's start may have made (and another test
        // sandbox's copy may hold the default since), so the start runs again with none made yet.
        CrashHandler.instance = null;
        ((DemoApplication) RuntimeEnvironment.getApplication()).onCreate();
        assertNotNull(CrashHandler.instance);
        assertSame(CrashHandler.instance, Thread.getDefaultUncaughtExceptionHandler());

        Thread worker = new Thread(() -> {
            throw new IllegalStateException("worker failed");
        });
        worker.start();
        worker.join();

        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
