package com.fenretix.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.test.platform.app.InstrumentationRegistry;

import com.dormeren.ui.wallet.WalletScreens;

import org.robolectric.RuntimeEnvironment;

/** Shared steps of the payment SDK screens' tests: the SDK's screens and its number keyboard. */
public final class SdkScreens {

    private SdkScreens() {
    }

    /** Forgets the screens the SDK asked for so far (the certificate's flow goes on to screens a test does not visit). */
    public static void forgetStarted(Activity from) {
        WalletScreens.waitFor(() -> shadowOf(from).getNextStartedActivity() == null
                && shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() == null);
    }

    /**
     * With the pay password set already, the certificate's flow (OwnWallet.open) goes past its password page and opens
     * one more screen from the wallet screen: waits for it, and forgets the screens asked for so far.
     */
    public static void afterCertificate(Activity home) {
        WalletScreens.waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        forgetStarted(home);
    }

    /**
     * As {@link #nextSdk(Activity)}, for a screen of the given type: the screens the SDK asks for before it are
     * forgotten (a flow the test does not follow, as the certificate's, may still be opening its own).
     */
    public static <T extends Activity> T nextSdk(Activity from, Class<T> type) {
        WalletScreens.waitFor(() -> {
            Intent intent = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
            if (intent != null && (intent.getComponent() == null || !type.getName().equals(intent.getComponent().getClassName()))) {
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                return false;
            }
            return intent != null;
        });
        return type.cast(nextSdk(from));
    }

    /** The screen under the SDK's finished ones comes back to the top (it is paused and resumed, as a device does). */
    public static void backTo(Activity screen) {
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(screen);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(screen);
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
}
