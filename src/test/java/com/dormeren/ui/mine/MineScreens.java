package com.dormeren.ui.mine;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.dormeren.biz.CommonBiz;
import com.ralnoria.common.biz.BaseLoginManager;
import com.ralnoria.common.biz.UserManager;
import com.tencent.qcloud.tim.demo.main.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import backend.BackendServer;
import backend.TestBackend;

/** Shared steps of the mine and workbench tests: a logged-in user on the backend stand-in, and driving screens. */
public final class MineScreens {

    private MineScreens() {
    }

    /** Registers a user, logs in as the login screens do, and opens the main screen as they do next. */
    public static BackendServer loggedIn(String mobile) {
        BackendServer server = registered(mobile);
        home();
        return server;
    }

    /** Registers a user and logs in as the login screens do (the login they keep). */
    static BackendServer registered(String mobile) {
        BackendServer server = TestBackend.get();
        CommonBiz api = CommonBiz.getInstance();
        api.smsRegister("86-" + mobile).blockingGet();
        api.register(mobile, "secret1", server.smsCode(mobile)).blockingGet();
        BaseLoginManager.getInstance().saveLoginResponse(RuntimeEnvironment.getApplication(), api.pwdLogin(mobile, "secret1").blockingGet().data);
        return server;
    }

    /** Opens the main screen, as the app does after a login, and waits until it has loaded the user's profile. */
    public static MainActivity home() {
        Context context = RuntimeEnvironment.getApplication();
        Object before = UserManager.getInstance().getUserResponse(context);
        MainActivity main = start(MainActivity.class, new Intent(context, MainActivity.class));
        waitFor(() -> UserManager.getInstance().getUserResponse(context) != before);
        return main;
    }

    public static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** A fragment shown in a plain activity, as a tab of the main screen. */
    public static FragmentActivity host(Fragment fragment) {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return activity;
    }

    /** Starts the screen the given one asked for. */
    public static Activity next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            throw new AssertionError("no screen was opened from " + from.getClass().getSimpleName());
        }
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            return start(type, intent);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper until the condition holds: server calls answer on background threads. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    public static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Lays a view out on a phone-sized screen, so that lists bind their rows. */
    public static void layout(View view) {
        shadowOf(Looper.getMainLooper()).idle();
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }
}
