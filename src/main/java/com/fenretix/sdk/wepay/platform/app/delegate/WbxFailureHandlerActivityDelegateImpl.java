/*
 * Tracks the hosting activity in an atomic reference from creation to destruction and runs UI work
 * for it through a lazily built main-looper Handler. A failure hides the loading tip, goes to a
 * lazily built BaseFailureHandler while that has not been disposed, and is then shown as a toast
 * of its cause. The same reference backs loading and alert dialogs, and activity results are
 * fanned out to the activity's fragments. Destruction clears pending callbacks, disposes both
 * lazies and drops the activity.
 */
package com.fenretix.sdk.wepay.platform.app.delegate;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.fenretix.common.utils.extentions.AndroidX;
import com.fenretix.common.utils.extentions.ObjectX;
import com.fenretix.common.utils.function.Consumer;
import com.fenretix.common.utils.property.Lazy;
import com.fenretix.sdk.wepay.platform.Alert2ChooseDialog;
import com.fenretix.sdk.wepay.platform.exception.Failure;
import com.fenretix.sdk.wepay.platform.exception.FailureHandler;
import com.fenretix.sdk.wepay.widget.LoadingTip;
import com.fenretix.sdk.wepay.widget.ProtectedLoadingTip;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

public class WbxFailureHandlerActivityDelegateImpl extends WbxActivityLifecycleDelegateAdapter implements WbxFailureHandlerActivityDelegate {

    /**
     * Created on first getValue, so a delegate that never posts work never builds a Handler.
     */
    private final Lazy<Handler> mUIHandlerLazy = new Lazy<>(() -> new Handler(Looper.getMainLooper()));
    private final Lazy<FailureHandler> mFailureHandlerLazy = new Lazy<>(FailureHandler.BaseFailureHandler::new);
    private final AtomicReference<Activity> mAtomicActivity = new AtomicReference<>(null);
    private boolean screenOrientationPortrait = true;

    @Override
    public void handleFailure(Failure f) {
        // Hides loading before the null check, so even a null failure clears the tip.
        this.handlerLoading(false);

        if (f == null) {
            return;
        }
        // After onActivityDestroyed this lazy is disposed, and only the toast step in
        // renderFailure still runs.
        if (!mFailureHandlerLazy.isDispose()) {
            mFailureHandlerLazy.getValue().handleFailure(f);
        }
        this.renderFailure(f);
    }

    @Override
    public void handlerLoading(boolean isShow) {
        Activity activity = mAtomicActivity.get();
        if (activity == null) {
            return;
        }
        AndroidX.runOnUiThread(mUIHandlerLazy.getValue(), () -> {
            // Re-read inside the posted task because the activity may be destroyed between posting
            // and running.
            if (mAtomicActivity.get() == null) {
                return;
            }
            ProtectedLoadingTip loading = LoadingTip.getInstance();
            if (isShow) {
                loading.show(mAtomicActivity.get());
            } else {
                loading.hide(mAtomicActivity.get());
            }
        });
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        mAtomicActivity.set(activity);
        // The portrait lock is skipped on API 26 and 27 even when the flag is set.
        if (screenOrientationPortrait && Build.VERSION.SDK_INT != Build.VERSION_CODES.O && Build.VERSION.SDK_INT != Build.VERSION_CODES.O_MR1) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Checked first so getValue does not create a Handler only to clear it.
        if (mUIHandlerLazy.isInitialized()) {
            mUIHandlerLazy.getValue().removeCallbacksAndMessages(null);
        }
        mUIHandlerLazy.dispose();
        mFailureHandlerLazy.dispose();
        mAtomicActivity.set(null);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        boolean isFragmentActivity = activity instanceof FragmentActivity;
        if (isFragmentActivity) {
            FragmentManager fragmentManager = ((FragmentActivity) activity).getSupportFragmentManager();
            List<Fragment> fragments = fragmentManager.getFragments();
            for (Fragment fragment : fragments) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
        // Framework fragments are reached only on API 26 and later, where
        // android.app.FragmentManager.getFragments exists, and only when the activity is not a
        // FragmentActivity.
        if (!isFragmentActivity && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            android.app.FragmentManager fragmentManager = activity.getFragmentManager();
            List<android.app.Fragment> fragments = fragmentManager.getFragments();
            for (android.app.Fragment fragment : fragments) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public void postShowAlertDialog(CharSequence message, String title, String submitText) {
        // A null consumer leaves the dialog as constructed.
        postShowAlertDialog(message, title, submitText, null);
    }

    @Override
    public void postShowAlertDialog(CharSequence message, String title, String submitText, Consumer<Alert2ChooseDialog> acceptConsumer) {
        Activity activity = mAtomicActivity.get();
        // Nothing is posted once the activity is gone or finishing.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        AndroidX.runOnUiThread(mUIHandlerLazy.getValue(), () -> {
            Alert2ChooseDialog alert2ChooseDialog = new Alert2ChooseDialog();
            // The consumer receives the dialog before showMessage, so it can set it up first.
            ObjectX.safeRun(acceptConsumer, (Consumer<Consumer<Alert2ChooseDialog>>) source -> source.accept(alert2ChooseDialog));
            alert2ChooseDialog.showMessage(mAtomicActivity.get(), message, title, submitText);
        });
    }

    @Override
    public void renderFailure(Failure f) {
        if (!mFailureHandlerLazy.isDispose()) {
            mFailureHandlerLazy.getValue().renderFailure(f);
        }
        AndroidX.showToast(mAtomicActivity.get(), f.getCause());
    }

    @Override
    public void setScreenOrientationPortraitBeforeCreated(boolean flag) {
        // Read in onActivityCreated, so it must be set before that callback.
        screenOrientationPortrait = flag;
    }

}
