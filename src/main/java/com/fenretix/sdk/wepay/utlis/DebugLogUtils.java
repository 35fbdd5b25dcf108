package com.fenretix.sdk.wepay.utlis;

import android.util.Log;

/** Debug log of the SDK (logcat). */
public final class DebugLogUtils {

    private static final String TAG = "WBX-DEBUG";

    private DebugLogUtils() {
    }

    public static void d(Object msg) {
        Log.d(TAG, String.valueOf(msg));
    }
}
