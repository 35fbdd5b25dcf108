package com.fenretix.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.dormeren.ui.wallet.WalletScreens;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Map;
import java.util.WeakHashMap;

/** Shared steps of the payment SDK screens' tests: the SDK's screens and its number keyboard. */
public final class SdkScreens {

    /** The SDK screens nextSdk started, to drive their lifecycle later. */
    private static final Map<Activity, ActivityController<? extends Activity>> SCREENS = new WeakHashMap<>();

    private SdkScreens() {
    }

    /** Forgets the screens the SDK asked for so far (the certificate's flow goes on to screens a test does not visit). */
    public static void forgetStarted(Activity from) {
        WalletScreens.waitFor(() -> shadowOf(from).getNextStartedActivity() == null
                && shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() == null);
    }

    /**
     * The certificate's flow (OwnWallet.open) always goes on to its pay-password page, opened late from the wallet
     * screen, also where the test has set the password on the server already: waits for it, and forgets the screens
     * asked for so far.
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

    /**
     * A screen nextSdk started comes back to the top from under the SDK's finished ones: it was covered (paused, stopped), then is
     * started and resumed again, as a device does.
     */
    public static void backTo(Activity screen) {
        SCREENS.get(screen).pause().stop().start().resume().postResume();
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
            ActivityController<? extends Activity> screen = Robolectric.buildActivity(type, intent).setup();
            SCREENS.put(screen.get(), screen);
            return screen.get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }
}
