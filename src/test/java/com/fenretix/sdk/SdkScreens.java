package com.fenretix.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.dormeren.biz.WalletBiz;
import com.dormeren.ui.wallet.MyWalletActivity;
import com.dormeren.ui.wallet.WalletScreens;
import com.fenretix.sdk.wepay.core.installer.InstallerImpl;
import com.fenretix.sdk.wepay.interfaces.AuthType;
import com.fenretix.sdk.wepay.interfaces.OnEvokeResultListenerAdapter;
import com.fenretix.sdk.wepay.interfaces.WalletPay;
import com.fenretix.sdk.wepay.kernel.installer.WbxInstaller;
import com.fenretix.sdk.wepay.net.bean.Status;
import com.melsavik.goodluck.R;
import com.ralnoria.common.data.response.wallet.WalletTokenResponse;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

import backend.BackendServer;
import backend.Funds;

/** Shared steps of the payment SDK screens' tests: a user's own wallet on the wallet screen, and the SDK's screens. */
public final class SdkScreens {

    private SdkScreens() {
    }

    /**
     * A logged-in user whose own wallet is open, with the SDK's certificate (installed as the account form has it
     * installed) and the given pay password; returns the wallet screen, from which the SDK's screens are evoked.
     */
    public static MyWalletActivity wallet(String mobile, String name, String idCard, String payPassword) {
        BackendServer server = WalletScreens.loggedIn(mobile);
        // a device has an Android id: the SDK names the device by it (certificates, signed requests)
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        // Robolectric starts no content provider by itself: the SDK's two installers from the manifest
        create(WbxInstaller.class, "com.melsavik.goodluck.wbxinstaller");
        create(InstallerImpl.class, "com.melsavik.goodluck.fenretix.installer");
        WalletTokenResponse wallet = WalletBiz.getInstance().register(idCard, name, "bmljaw==", "职员").blockingGet().data;
        MyWalletActivity home = WalletScreens.start(MyWalletActivity.class, MyWalletActivity.newIntent(RuntimeEnvironment.getApplication()));
        AtomicReference<Status> cert = new AtomicReference<>();
        WalletPay.evoke(wallet.getMerchantId(), wallet.getWalletId(), wallet.getSecretKey(), AuthType.AUTO_CHECK_CER,
                new OnEvokeResultListenerAdapter() {
                    @Override
                    public void onAutoCheckCerResult(Status status, String extra) {
                        WalletPay.removeOnEvokeResultListener(this);
                        cert.set(status);
                    }
                });
        WalletScreens.waitFor(() -> cert.get() != null);
        if (cert.get() != Status.SUCCESS) {
            throw new AssertionError("certificate: " + cert.get());
        }
        // the certificate's flow goes on to the first pay password's screen: the server has it set instead
        Funds.ownWallet(server, mobile, 0, payPassword);
        WalletScreens.waitFor(() -> shadowOf(home).getNextStartedActivity() == null
                && shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() == null);
        return home;
    }

    /** Waits for the SDK to open a screen (it opens them from the top activity, after its server calls), and starts it. */
    public static Activity nextSdk(Activity from) {
        WalletScreens.waitFor(() -> shadowOf(from).peekNextStartedActivity() != null
                || shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            return WalletScreens.start(type, intent);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Types a PIN on the SDK's number keyboard (the password screens' input). */
    public static void pin(Activity screen, String pin) {
        ViewGroup keyboard = screen.findViewById(R.id.layout_password_keyboard);
        for (char digit : pin.toCharArray()) {
            key(keyboard, String.valueOf(digit)).performClick();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View key(ViewGroup group, String label) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof Button && label.contentEquals(((Button) child).getText())) {
                return child;
            }
            if (child instanceof ViewGroup) {
                View found = key((ViewGroup) child, label);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static <T extends ContentProvider> void create(Class<T> type, String authority) {
        ProviderInfo info = RuntimeEnvironment.getApplication().getPackageManager()
                .resolveContentProvider(authority, PackageManager.GET_META_DATA);
        Robolectric.buildContentProvider(type).create(info);
    }
}
