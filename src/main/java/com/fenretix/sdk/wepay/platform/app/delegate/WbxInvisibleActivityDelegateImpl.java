/*
 * Makes the activity window draw behind a transparent status bar and fades the decor view
 * background from transparent to the shadow color. The animator is built in onActivityCreated,
 * started in a task posted to the decor view, then cancelled and dropped on destruction along with
 * the activity reference.
 */
package com.fenretix.sdk.wepay.platform.app.delegate;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.fenretix.sdk.wepay.base.color.ShadowColor;
import com.google.android.material.animation.ArgbEvaluatorCompat;

@ScanField
public class WbxInvisibleActivityDelegateImpl extends WbxActivityLifecycleDelegateAdapter implements WbxInvisibleActivityDelegate {

    private Activity mActivity;
    private ObjectAnimator argbAnimator;
    /**
     * Read when the animator is built in onActivityCreated, so setShadowColorBeginCreated must run
     * before it.
     */
    private ShadowColor mShadowColor = ShadowColor.P50;

    private void onInvasionStatusBar(Window window) {
        // The status bar colour and bar-background flag exist from API 21, so older releases keep
        // their default bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            int flags = window.getDecorView().getSystemUiVisibility();
            flags |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            flags |= View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            window.getDecorView().setSystemUiVisibility(flags);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
    }

    @Override
    public ObjectAnimator getDecorViewBackgroundColorAnim(int[] colors) {
        // Animates the view's backgroundColor setter over 100 ms, and the ARGB evaluator blends
        // each channel instead of interpolating raw ints. Needs mActivity, which is set only in
        // onActivityCreated.
        ObjectAnimator animator = ObjectAnimator.ofInt(mActivity.getWindow().getDecorView(), "backgroundColor", colors);
        animator.setDuration(100);
        animator.setEvaluator(ArgbEvaluatorCompat.getInstance());
        return animator;
    }

    @Override
    public ShadowColor getShadowColor() {
        return mShadowColor;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        mActivity = activity;
        onInvasionStatusBar(activity.getWindow());
        argbAnimator = getDecorViewBackgroundColorAnim(new int[]{Color.TRANSPARENT, this.mShadowColor.getColor()});
        // Posting defers the start until the decor view's queue runs, and the guard skips it if
        // the activity is already finishing.
        activity.getWindow().getDecorView().post(() -> {
            if (!activity.isFinishing() && argbAnimator != null) {
                argbAnimator.start();
            }
        });
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (argbAnimator != null) {
            argbAnimator.cancel();
            argbAnimator = null;
        }
        mActivity = null;
    }

    @Override
    public void setShadowColorBeginCreated(ShadowColor mShadowColor) {
        this.mShadowColor = mShadowColor;
    }

}
