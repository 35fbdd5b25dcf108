package com.fenretix.common.utils.extentions;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.PowerManager;
import android.os.Process;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.text.SpannableString;
import android.text.Spanned;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.fenretix.common.utils.staruct.Size;

/** Android helpers: toasts, the main thread, handlers, screen facts. */
public final class AndroidX {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private AndroidX() {
    }

    public static void showToast(Context context, CharSequence message) {
        showToast(context, message, Toast.LENGTH_SHORT);
    }

    public static void showToast(Context context, CharSequence message, int duration) {
        if (context == null || message == null) return;
        runOnUiThread(() -> Toast.makeText(context.getApplicationContext(), message, duration).show());
    }

    public static void showToast(Context context, int messageRes) {
        showToast(context, messageRes, Toast.LENGTH_SHORT);
    }

    public static void showToast(Context context, int messageRes, int duration) {
        if (context == null) return;
        showToast(context, context.getString(messageRes), duration);
    }

    /** Runs now when on the main thread, else posts to it. */
    public static void runOnUiThread(Runnable runnable) {
        runOnUiThread(MAIN, runnable);
    }

    public static void runOnUiThread(Handler handler, Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            handler.post(runnable);
        }
    }

    /** text carrying span over its whole length. */
    public static SpannableString getSpan(CharSequence text, Object span) {
        SpannableString spannable = new SpannableString(text);
        spannable.setSpan(span, 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }

    public static void hideSoftInputFromWindow(Context context) {
        if (!(context instanceof Activity)) return;
        View focus = ((Activity) context).getCurrentFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (focus != null && imm != null) {
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    /** A handler on a new background thread of the given name and thread priority. */
    public static Handler newHandler(String name, int priority) {
        HandlerThread thread = new HandlerThread(name, priority);
        thread.start();
        return new Handler(thread.getLooper());
    }

    public static Size getScreenSize(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new Size(metrics.widthPixels, metrics.heightPixels);
    }

    public static float dp2px(Context context, float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    /** A short vibration as touch feedback on a key. */
    public static void postTouchFeed(Vibrator vibrator) {
        if (vibrator == null || !vibrator.hasVibrator()) return;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vibrator.vibrate(VibrationEffect.createOneShot(20, VibrationEffect.DEFAULT_AMPLITUDE));
        } else {
            vibrator.vibrate(20);
        }
    }

    public static boolean isScreenOn(Context context) {
        PowerManager pm = context == null ? null : (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        return pm != null && pm.isInteractive();
    }

    /** The colour list's colour for the disabled state, or disabledColor when it has none. */
    public static int getNegativeStateEnabledColor(ColorStateList colors, int disabledColor) {
        if (colors == null) return disabledColor;
        return colors.getColorForState(new int[]{-android.R.attr.state_enabled}, disabledColor);
    }

    public static String getCurrentProcessName(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return android.app.Application.getProcessName();
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null && am.getRunningAppProcesses() != null) {
            for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
                if (info.pid == Process.myPid()) return info.processName;
            }
        }
        return null;
    }
}
