package com.fenretix.sdk.wepay.interfaces;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;

import com.fenretix.sdk.tracker.UserBehaviorTrackService;
import com.fenretix.sdk.wepay.core.installer.InstallerImpl;
import com.fenretix.tracker.kernel.TrackInstaller;
import com.dormeren.biz.WalletBiz;
import com.dormeren.ui.wallet.MyWalletActivity;
import com.dormeren.ui.wallet.WalletScreens;
import com.fenretix.sdk.wepay.R;
import com.fenretix.sdk.wepay.net.bean.Status;
import com.ralnoria.common.data.response.wallet.WalletTokenResponse;
import com.fenretix.sdk.wepay.kernel.installer.WbxInstaller;

import org.robolectric.Robolectric;
import backend.BackendServer;
import backend.Vendor;
import org.robolectric.android.controller.ServiceController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.robolectric.RuntimeEnvironment;

/**
 * The payment SDK as a device starts it: its two installers from the manifest are created before any screen
 * (Robolectric starts no content provider by itself).
 */
public final class SdkInstalled {

    private SdkInstalled() {
    }

    /** The device's Android id, which the SDK sends as its device number (a device always has one, Robolectric none). */
    public static final String DEVICE = "5d1f0c2a9b7e4613";

    public static void install() {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, DEVICE);
        create(WbxInstaller.class, "com.melsavik.goodluck.wbxinstaller");
        create(InstallerImpl.class, "com.melsavik.goodluck.fenretix.installer");
        create(TrackInstaller.class, "com.melsavik.goodluck.trackinstaller");
    }

    /**
     * The SDK's user-behaviour tracker service as Android runs it: created, and its binder handed to whoever binds it
     * (Robolectric creates no service by itself). Call before the wallet is opened, which asks the tracker for its
     * config.
     */
    public static void tracked() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserBehaviorTrackService.class);
        ServiceController<UserBehaviorTrackService> service = Robolectric.buildService(UserBehaviorTrackService.class, intent).create();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(intent,
                intent.getComponent(), service.get().onBind(intent));
    }

    /**
     * A logged-in user whose own wallet is open, as the account form leaves it: the SDK's certificate installed by the
     * wallet's secret key and the first pay password set on its page. Returns the wallet home it was evoked from
     * (the SDK opens its screens over the app's top screen).
     */
    public static MyWalletActivity walletWithCert(String mobile, String pin) {
        BackendServer server = WalletScreens.loggedIn(mobile);
        install();
        WalletTokenResponse wallet = WalletBiz.getInstance().register("110101199001010000".substring(0, 14) + mobile.substring(7),
                "王五", "V2FuZw==", "A").blockingGet().data;
        MyWalletActivity home = WalletScreens.start(MyWalletActivity.class, MyWalletActivity.newIntent(RuntimeEnvironment.getApplication()));
        List<Status> results = new ArrayList<>();
        WalletPay.evoke(wallet.getMerchantId(), wallet.getWalletId(), wallet.getSecretKey(), AuthType.AUTO_CHECK_CER,
                new OnEvokeResultListenerAdapter() {
                    @Override
                    public void onAutoCheckCerResult(Status status, String extra) {
                        WalletPay.removeOnEvokeResultListener(this);
                        results.add(status);
                    }
                });
        WalletScreens.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Activity password = next();
        typePin(password, pin);
        // the page asks for the password again once the server has checked the first one
        String again = password.getString(R.string.wbx_sdk_confirm_the_new_password_again_hint);
        WalletScreens.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return again.equals(((TextView) password.findViewById(R.id.layout_password_label_message)).getText().toString());
        });
        typePin(password, pin);
        WalletScreens.waitFor(() -> !results.isEmpty());
        if (results.get(0) != Status.SUCCESS) {
            throw new AssertionError("certificate: " + results);
        }
        // the result comes before the password page's request is answered
        WalletScreens.waitFor(password::isFinishing);
        if (!pin.equals(Vendor.payPassword(server, mobile))) {
            throw new AssertionError("pay password not set");
        }
        return home;
    }

    /**
     * Types a pay password on the SDK's number keyboard (its keys are buttons labelled with their digits): the
     * password pages' keyboard, or the cashier's.
     */
    public static void typePin(Activity screen, String pin) {
        ViewGroup keyboard = screen.findViewById(R.id.layout_password_keyboard);
        if (keyboard == null) {
            keyboard = screen.findViewById(R.id.keyboardView);
        }
        for (char digit : pin.toCharArray()) {
            click(keyboard, String.valueOf(digit));
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static boolean click(View view, String key) {
        if (view instanceof Button && key.contentEquals(((Button) view).getText())) {
            return view.performClick();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (click(((ViewGroup) view).getChildAt(i), key)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Starts the screen the SDK asked for last (it starts its screens from the application context). */
    public static Activity next() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (intent == null) {
            throw new AssertionError("the SDK opened no screen");
        }
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private static <T extends ContentProvider> void create(Class<T> type, String authority) {
        ProviderInfo info = RuntimeEnvironment.getApplication().getPackageManager()
                .resolveContentProvider(authority, PackageManager.GET_META_DATA);
        Robolectric.buildContentProvider(type).create(info);
    }
}
