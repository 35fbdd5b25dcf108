package com.tencent.qcloud.tim.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;

/** Job 49: the manifest's LanguageReceiver posts a notification and, on a language change, ends the app. */
@RunWith(RobolectricTestRunner.class)
public class LanguageReceiverTest {

    @Test
    public void languageChangePostsNotificationAndEndsTheProcess() {
        DemoApplication app = (DemoApplication) RuntimeEnvironment.getApplication();
        app.init();
        app.sendBroadcast(new Intent(Intent.ACTION_LOCALE_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(manager).getAllNotifications().size());
        assertEquals("新消息", shadowOf(shadowOf(manager).getAllNotifications().get(0)).getContentTitle());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
