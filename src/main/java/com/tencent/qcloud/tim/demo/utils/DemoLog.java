package com.tencent.qcloud.tim.demo.utils;

import android.util.Log;

/**
 * The demo's log lines, tagged with a common prefix.
 */
public class DemoLog {

    private static final String PRE = "TUIKitDemo-";

    public static void e(String tag, String msg) {
        Log.e(PRE + tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        Log.w(PRE + tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(PRE + tag, String.valueOf(msg));
    }
}
