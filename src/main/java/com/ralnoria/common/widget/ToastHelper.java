package com.ralnoria.common.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * 短提示，可在任意线程调用
 */
public class ToastHelper {

    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());
    private static Toast sToast;

    /**
     * 新提示替换还在显示的上一条；context 为空（页面已销毁）时不显示
     */
    public static void show(Context context, String msg) {
        if (context == null) {
            return;
        }
        Context appContext = context.getApplicationContext();
        if (Looper.myLooper() != Looper.getMainLooper()) {
            sMainHandler.post(() -> showOnMain(appContext, msg));
        } else {
            showOnMain(appContext, msg);
        }
    }

    public static void show(Context context, int resId) {
        if (context == null) {
            return;
        }
        show(context, context.getString(resId));
    }

    private static void showOnMain(Context context, String msg) {
        if (sToast != null) {
            sToast.cancel();
        }
        sToast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
        sToast.show();
    }
}
