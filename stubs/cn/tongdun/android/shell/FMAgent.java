// Stand-in for the Tongdun device-fingerprint SDK's cn.tongdun.android.shell.FMAgent (not served by
// Maven Central; it collects a device fingerprint for Tongdun's risk service). No fingerprint is
// collected here: the callback gets an empty blackbox, on the main thread.
package cn.tongdun.android.shell;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cn.tongdun.android.shell.inter.FMCallback;

public class FMAgent {

    public static final String ENV_PRODUCTION = "env_production";

    private FMAgent() {
    }

    public static void initWithCallback(Context context, String env, FMCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onEvent(""));
    }
}
