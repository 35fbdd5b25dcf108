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
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;

import com.fenretix.sdk.wepay.core.installer.InstallerImpl;
import com.fenretix.sdk.wepay.R;
import com.fenretix.sdk.wepay.kernel.installer.WbxInstaller;

import org.robolectric.Robolectric;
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
    }

    /** Types a pay password on the SDK's number keyboard (its keys are buttons labelled with their digits). */
    public static void typePin(Activity screen, String pin) {
        ViewGroup keyboard = screen.findViewById(R.id.layout_password_keyboard);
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
