package com.dormeren.ui.wallet;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.blankj.utilcode.util.ActivityUtils;
import com.dormeren.biz.AliPayBiz;
import com.dormeren.biz.CommonBiz;
import com.dormeren.biz.WalletBiz;
import com.dormeren.data.HttpALiPayApi;
import com.dormeren.data.HttpApi;
import com.dormeren.data.HttpWalletApi;
import com.dormeren.ui.mine.MineScreens;
import com.ralnoria.common.biz.BaseLoginManager;
import com.ralnoria.common.biz.UserManager;
import com.ralnoria.common.data.remote.AliPayApiClient;
import com.ralnoria.common.data.remote.ApiClient;
import com.ralnoria.common.data.remote.WalletApiClient;
import com.ralnoria.common.data.response.LoginResponse;

import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import backend.BackendServer;
import backend.TestBackend;

/** Shared steps of the wallet screens' tests: a logged-in user on the backend stand-in, and driving screens. */
public final class WalletScreens {

    private WalletScreens() {
    }

    /** Registers a new user, logs in as the login screens do, and opens the main screen as they do next. */
    public static BackendServer loggedIn(String mobile) {
        BackendServer server = TestBackend.get();
        apiClientsForThisTest();
        // the screens open each other through utilcode, which keeps the Application it was first given
        com.blankj.utilcode.util.Utils.init(RuntimeEnvironment.getApplication());
        Context context = RuntimeEnvironment.getApplication();
        CommonBiz api = CommonBiz.getInstance();
        api.smsRegister("86-" + mobile).blockingGet();
        api.register(mobile, "secret1", server.smsCode(mobile)).blockingGet();
        LoginResponse login = api.pwdLogin(mobile, "secret1").blockingGet().data;
        BaseLoginManager.getInstance().saveLoginResponse(context, login);
        MineScreens.home();
        return server;
    }

    /**
     * The API clients are built once per process, and their interceptors keep the Application of the test that built
     * them (they read the login token from its preferences); every Robolectric test has a new one, so they are built
     * again for this test.
     */
    private static void apiClientsForThisTest() {
        try {
            reset(ApiClient.getInstance(), "mRetrofit", null);
            reset(WalletApiClient.getInstance(), "mRetrofit", null);
            reset(AliPayApiClient.getInstance(), "mRetrofit", null);
            reset(CommonBiz.getInstance(), "httpApi", ApiClient.getInstance().getRetrofit().create(HttpApi.class));
            reset(WalletBiz.getInstance(), "httpApi", WalletApiClient.getInstance().getRetrofit().create(HttpWalletApi.class));
            reset(AliPayBiz.getInstance(), "httpApi", AliPayApiClient.getInstance().getRetrofit().create(HttpALiPayApi.class));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void reset(Object owner, String field, Object value) throws ReflectiveOperationException {
        Field f = owner.getClass().getDeclaredField(field);
        f.setAccessible(true);
        f.set(owner, value);
    }

    /**
     * Run after each test: no one is logged in any more (the managers keep the login and profile in memory), and
     * utilcode forgets this test's screens (it would otherwise open the next test's screens from them); their windows
     * close, so that an answer arriving late draws no frame while the next test sets up.
     */
    public static void leave() {
        for (Activity screen : ActivityUtils.getActivityList()) {
            screen.getWindowManager().removeViewImmediate(screen.getWindow().getDecorView());
        }
        UserManager.getInstance().removeUserResponse(RuntimeEnvironment.getApplication());
        BaseLoginManager.getInstance().removeLoginResponse(RuntimeEnvironment.getApplication());
        try {
            Class<?> lifecycle = Class.forName("com.blankj.utilcode.util.UtilsActivityLifecycleImpl");
            Field instance = lifecycle.getDeclaredField("INSTANCE");
            instance.setAccessible(true);
            java.lang.reflect.Method unInit = lifecycle.getDeclaredMethod("unInit", android.app.Application.class);
            unInit.setAccessible(true);
            unInit.invoke(instance.get(null), RuntimeEnvironment.getApplication());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Starts the activity the given one asked for. */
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

    /** Runs the main looper until the condition holds: the screens' server calls answer on background threads. */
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

    /** Taps a view, then lets the main looper run (ButterKnife's click listeners ignore a second tap until then). */
    public static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    public static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Lays a view out on a phone-sized screen, so that lists bind their rows. */
    public static void layout(View view) {
        shadowOf(Looper.getMainLooper()).idle();
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }
}
