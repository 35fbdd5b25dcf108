// Stand-in for the carrier one-tap login SDK's com.rich.oauth.util.RichLogUtil (not served by Maven
// Central): its error log.
package com.rich.oauth.util;

import android.util.Log;

public class RichLogUtil {

    private RichLogUtil() {
    }

    public static void e(String msg) {
        Log.e("RichAuth", msg);
    }
}
