package com.dormeren.ui.login;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.ralnoria.common.biz.BaseLoginManager;
import com.ralnoria.common.util.hawk.Hawk;
import com.tencent.qcloud.tim.demo.login.UserInfo;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

/** What the login tests do on the screens: type, tap, wait for the server's answer, read what shows. */
final class Screens {

    private Screens() {
    }

    /** No one logged in on this device (the managers keep the last test's login in memory). */
    static void loggedOut() {
        BaseLoginManager.getInstance().removeLoginResponse(RuntimeEnvironment.getApplication());
        UserInfo.getInstance().setUserId("");
    }

    /** The user has accepted the privacy policy and granted the permissions the login screens ask for. */
    static void privacyAccepted() {
        Hawk.put("isReadPrivacy", true);
        permissionsGranted();
    }

    static void permissionsGranted() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                "android.permission.READ_PHONE_STATE", "android.permission.READ_PHONE_NUMBERS",
                "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.ACCESS_FINE_LOCATION",
                "android.permission.ACCESS_COARSE_LOCATION");
    }

    static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
        idle();
    }

    static void tap(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertNotNull(view);
        view.performClick();
        idle();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (answers come from the server on other threads). */
    static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out; last toast: " + ShadowToast.getTextOfLatestToast());
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** The next screen the activity opens, waiting for it. */
    static Intent nextScreen(Activity activity) {
        Intent[] next = new Intent[1];
        waitUntil(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }
}
