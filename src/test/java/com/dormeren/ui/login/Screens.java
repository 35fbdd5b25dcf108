package com.dormeren.ui.login;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.UtilsFileProvider;
import com.ralnoria.common.biz.BaseLoginManager;
import com.ralnoria.common.data.remote.ApiClient;
import com.ralnoria.common.util.hawk.Hawk;
import com.tencent.qcloud.tim.demo.DemoApplication;
import com.tencent.qcloud.tim.demo.login.UserInfo;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import backend.BackendServer;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import backend.TestBackend;

/** What the login tests do on the screens: type, tap, wait for the server's answer, read what shows. */
final class Screens {

    private static final List<ActivityController<?>> OPEN = new ArrayList<>();

    private Screens() {
    }

    /**
     * The app as a device starts it: the backend stand-in up and the host setting pointed at it, utilcode's
     * provider from the manifest started (Robolectric starts no content provider by itself), no one logged in.
     */
    static BackendServer start() {
        BackendServer server = TestBackend.get();
        ProviderInfo utilcode = RuntimeEnvironment.getApplication().getPackageManager()
                .resolveContentProvider("com.melsavik.goodluck.utilcode.fileprovider", PackageManager.GET_META_DATA);
        Robolectric.buildContentProvider(UtilsFileProvider.class).create(utilcode);
        apiClientOnThisApplication();
        loggedOut();
        return server;
    }

    /**
     * Robolectric makes a new Application for each test, while the API client, built once, keeps the first one in
     * its interceptors (where the login token is read); on a device the process has one Application throughout.
     */
    private static void apiClientOnThisApplication() {
        OkHttpClient client = (OkHttpClient) ApiClient.getInstance().getRetrofit().callFactory();
        try {
            for (Interceptor interceptor : client.interceptors()) {
                for (Field field : interceptor.getClass().getDeclaredFields()) {
                    if (field.getType() == Context.class) {
                        field.setAccessible(true);
                        field.set(interceptor, RuntimeEnvironment.getApplication());
                    }
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Opens a screen as Android does (created, started, resumed); close() destroys it again. */
    static <T extends Activity> T open(Class<T> screen) {
        return open(screen, new Intent(RuntimeEnvironment.getApplication(), screen));
    }

    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        OPEN.add(controller);
        return controller.get();
    }

    /**
     * Destroys the screens the test opened, so that none of them stays registered for events (a WeChat answer
     * goes to every login screen still alive).
     */
    static void close() {
        for (ActivityController<?> controller : OPEN) {
            controller.pause().stop().destroy();
        }
        OPEN.clear();
        idle();
    }

    /** No one logged in on this device (the managers keep the last test's login in memory). */
    static void loggedOut() {
        BaseLoginManager.getInstance().removeLoginResponse(RuntimeEnvironment.getApplication());
        UserInfo.getInstance().setUserId("");
    }

    /**
     * The user accepted the privacy policy before (so the app started the IM kit at its start) and granted the
     * permissions the login screens ask for.
     */
    static void privacyAccepted() {
        Hawk.put("isReadPrivacy", true);
        DemoApplication.instance().init();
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

    static void type(View parent, int id, String text) {
        ((TextView) parent.findViewById(id)).setText(text);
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

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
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
