package com.fenretix.sdk.wepay.widget;

import android.app.Activity;
import android.app.AlertDialog;

import com.fenretix.common.utils.extentions.AndroidX;

import java.util.Map;
import java.util.WeakHashMap;

import wbx.core.ActivityContextManager;
import wbx.core.ServiceLocator;

/**
 * The SDK's loading dialog, one per activity, made by the UI config (so a custom dialog class
 * applies), on the main thread. Calls without an activity use the top activity.
 */
public final class LoadingTip implements ProtectedLoadingTip {

    private static final LoadingTip INSTANCE = new LoadingTip();

    private final Map<Activity, AlertDialog> dialogs = new WeakHashMap<>();

    private LoadingTip() {
    }

    public static LoadingTip getInstance() {
        return INSTANCE;
    }

    @Override
    public void show() {
        show(ActivityContextManager.Holder.INSTANCE.getTopActivity());
    }

    /** Shows the dialog on the top activity when it is one of the SDK's pages. */
    public void showForSdkActivity() {
        Activity top = ActivityContextManager.Holder.INSTANCE.getTopActivity();
        if (top != null && top.getClass().getName().startsWith("com.fenretix.sdk.wepay")) {
            show(top);
        }
    }

    /** Hides the dialog on the top activity when it is not one of the SDK's pages. */
    public void hideNonSdkActivity() {
        Activity top = ActivityContextManager.Holder.INSTANCE.getTopActivity();
        if (top != null && !top.getClass().getName().startsWith("com.fenretix.sdk.wepay")) {
            hide(top);
        }
    }

    /** Dialogs are shown and dismissed on the main thread, whichever thread asks. */
    @Override
    public void show(Activity activity) {
        AndroidX.runOnUiThread(() -> showNow(activity));
    }

    private synchronized void showNow(Activity activity) {
        if (activity == null || activity.isFinishing()) return;
        AlertDialog dialog = dialogs.get(activity);
        if (dialog == null) {
            dialog = ServiceLocator.getPayUiConfig().createDialog(activity);
            dialogs.put(activity, dialog);
        }
        if (!dialog.isShowing()) dialog.show();
    }

    @Override
    public void hide() {
        hide(ActivityContextManager.Holder.INSTANCE.getTopActivity());
    }

    @Override
    public void hide(Activity activity) {
        AndroidX.runOnUiThread(() -> hideNow(activity));
    }

    private synchronized void hideNow(Activity activity) {
        AlertDialog dialog = activity == null ? null : dialogs.remove(activity);
        if (dialog != null && dialog.isShowing()) dialog.dismiss();
    }

    public synchronized boolean isShowing(Activity activity) {
        AlertDialog dialog = activity == null ? null : dialogs.get(activity);
        return dialog != null && dialog.isShowing();
    }
}
