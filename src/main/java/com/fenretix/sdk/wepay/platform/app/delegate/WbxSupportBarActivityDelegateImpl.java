/*
 * Sets up a support-library toolbar and the status bar for an activity, driven by lifecycle
 * callbacks. onActivityCreated makes the status bar transparent or translucent. onInitView must
 * run after the content view exists: it finds the toolbar, installs it as the action bar, and
 * styles it from the title-bar decoration. It also picks a back arrow, either a fixed one or one
 * chosen after layout from the background brightness, and pads the toolbar down by the status-bar
 * height. Resume and pause toggle a flag readable through isAllowBizAccessing, and
 * onSupportNavigateUp throttles up-navigation clicks.
 */
package com.fenretix.sdk.wepay.platform.app.delegate;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.graphics.ColorUtils;

import com.fenretix.common.utils.extentions.AndroidX;
import com.fenretix.common.utils.extentions.ListX;
import com.fenretix.common.utils.extentions.ObjectX;
import com.fenretix.common.utils.function.Supplier;
import com.fenretix.sdk.wepay.R;
import com.fenretix.sdk.wepay.WbxSdkConstants;
import com.fenretix.sdk.wepay.net.bean.ToolBarBackColorStyle;
import com.fenretix.sdk.wepay.platform.decoration.WidgetCate;
import com.fenretix.sdk.wepay.platform.decoration.impl.WidgetDecorationDelegate;
import com.fenretix.sdk.wepay.widget.LoadingTip;

import wbx.core.ServiceLocator;

public class WbxSupportBarActivityDelegateImpl extends WbxActivityLifecycleDelegateAdapter implements WbxSupportBarActivityDelegate {
    /**
     * Created in onInitView; the posted AUTO task reads its background later, so both must exist
     * before that task runs.
     */
    private WidgetDecorationDelegate mTitleBarDecoration;
    private Toolbar mToolbar;
    private TextView mToolbarLabelTv;
    /**
     * True only between onActivityResumed and onActivityPaused.
     */
    private boolean mAllowBizAccessing;
    /**
     * Time of the last accepted up-navigation. Starting at 0 means the first click always passes
     * the 600 ms check.
     */
    private long mPrevTime = 0;

    /**
     * Chooses a white or black back arrow from the toolbar background's brightness, then sets the
     * status-bar icon mode to match. Below API 23 the light-status-bar flag does not exist, so it
     * always uses the black arrow.
     */
    private void postAutoBackImgByBackgroundColor(View decorView, ActionBar actionBar) {
        if (mToolbar == null) return;

        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.M) {
            actionBar.setHomeAsUpIndicator(ToolBarBackColorStyle.BLACK.getIndicatorIcon());
            return;
        }

        final Runnable task = () -> {
            Drawable backgroundDrawable = mTitleBarDecoration.getBackground();
            if (backgroundDrawable == null) {
                actionBar.setHomeAsUpIndicator(ToolBarBackColorStyle.BLACK.getIndicatorIcon());
                return;
            }

            // Kept when the background is none of the three sampled drawable types, or when
            // rendering a gradient fails.
            int color = 255;
            if (backgroundDrawable instanceof ColorDrawable) {
                color = ((ColorDrawable) backgroundDrawable).getColor();
            } else if (backgroundDrawable instanceof BitmapDrawable) {
                // Samples the left edge at half the toolbar's measured height, kept within the bitmap.
                Bitmap bgBitmap = ((BitmapDrawable) backgroundDrawable).getBitmap();
                color = bgBitmap.getPixel(0, Math.min(mToolbar.getMeasuredHeight() / 2, bgBitmap.getHeight() - 1));
            } else if (backgroundDrawable instanceof GradientDrawable) {
                Bitmap bitmap = null;
                try {
                    // Draws the gradient at the toolbar's measured size and samples its left edge
                    // at mid-height. A zero measured size makes createBitmap throw; the catch then
                    // keeps the default color. The bitmap is recycled in finally either way.
                    bitmap = Bitmap.createBitmap(mToolbar.getMeasuredWidth(), mToolbar.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(bitmap);
                    backgroundDrawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                    backgroundDrawable.draw(canvas);
                    color = bitmap.getPixel(0, canvas.getHeight() / 2);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    ObjectX.safeRun(bitmap, Bitmap::recycle);
                }
            }

            // Luminance runs from 0.0 to 1.0 and is compared with the configured mask alpha. With
            // a threshold of 0.5, pure black (0.0) yields the WHITE arrow and light status-bar
            // icons, while pure white (1.0) yields the BLACK arrow and dark icons.
            boolean isLightStatusBar = ColorUtils.calculateLuminance(color) < ServiceLocator.getPayUiConfig().getMaskAlpha();
            ToolBarBackColorStyle style = isLightStatusBar ? ToolBarBackColorStyle.WHITE : ToolBarBackColorStyle.BLACK;
            actionBar.setHomeAsUpIndicator(style.getIndicatorIcon());

            // 是否设置状态栏控件为黑色
            int SYSTEM_UI_FLAG_LIGHT_STATUS_BAR = 0x00002000;
            // Replaces the whole visibility value, so flags set earlier by setStatusBar are not
            // kept here.
            final int visibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | (isLightStatusBar ? 0 : SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            decorView.setSystemUiVisibility(visibility);
        };

        // run after layout so the toolbar has its measured size
        mToolbar.post(task);
    }

    /**
     * On API 20 and below, adds the translucent-status flag. On 21 and above, it makes the status
     * bar transparent and lets content lay out behind it. From API 23 it also requests dark
     * status-bar icons.
     */
    private void setStatusBar(Window window) {
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT_WATCH) {
            WindowManager.LayoutParams localLayoutParams = window.getAttributes();
            localLayoutParams.flags = (WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                    | localLayoutParams.flags);
        } else {
            window.setStatusBarColor(Color.TRANSPARENT);
            window.getDecorView().setFitsSystemWindows(true);

            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            // 6.0及以上使用深色状态栏图标
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                option |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }

            window.getDecorView().setSystemUiVisibility(option);
        }
    }

    @Override
    public TextView getLabelTextView() {
        return mToolbarLabelTv;
    }

    @Override
    public WidgetDecorationDelegate getToolbarDecoration() {
        return mTitleBarDecoration;
    }

    /**
     * Returns 0 on API 20 and below. Otherwise it returns the system status_bar_height dimension,
     * falling back to 26 dp in pixels (78 px at density 3) if that resource is missing. It needs
     * mToolbar, so call it only after onInitView.
     */
    @Override
    public int getToolbarTopPadding() {
        int toolbarTopPadding = 0;
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH) {
            int toolBarHeight = (int) AndroidX.dp2px(mToolbar.getContext(), 26.0F);
            int resourceId = mToolbar.getContext().getResources().getIdentifier("status_bar_height", "dimen", "android");
            toolbarTopPadding = (resourceId > 0)
                    ? mToolbar.getContext().getResources().getDimensionPixelSize(resourceId)
                    : toolBarHeight;
        }
        return toolbarTopPadding;
    }

    @Override
    public boolean isAllowBizAccessing() {
        return mAllowBizAccessing;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        setStatusBar(activity.getWindow());
    }

    @Override
    public void onActivityResumed(Activity activity) {
        mAllowBizAccessing = true;
    }

    @Override
    public void onActivityPaused(Activity activity) {
        mAllowBizAccessing = false;
    }

    @Override
    public void onInitView(Activity activity) {
        // The activity layout must contain R.id.toolbar, which in turn must hold
        // R.id.webox_toolbar_name; otherwise the next line throws.
        mToolbar = activity.findViewById(R.id.toolbar);
        mToolbarLabelTv = mToolbar.findViewById(R.id.webox_toolbar_name);
        mTitleBarDecoration = new WidgetDecorationDelegate(ServiceLocator.getPayUiConfig().getWidgetDecoration(WidgetCate.TITLE_BAR)) {
            @Override
            public Drawable getBackground() {
                // Zeroes the corner radius on every call when the global flag is set, changing the
                // drawable the parent returned.
                Drawable backgroundDrawable = super.getBackground();
                if (WbxSdkConstants.GlobalConfig.isDisableToolbarGradientDrawableCornerRadius()
                        && backgroundDrawable instanceof GradientDrawable) {
                    ((GradientDrawable) backgroundDrawable).setCornerRadius(0);
                }

                return backgroundDrawable;
            }
        };

        // Non-AppCompat activities skip the action bar setup, background and text color, but still
        // get the top padding below.
        if (activity instanceof AppCompatActivity) {
            AppCompatActivity compatActivity = (AppCompatActivity) activity;
            compatActivity.setSupportActionBar(mToolbar);
            ActionBar actionBar = compatActivity.getSupportActionBar();
            if (actionBar != null) {
                actionBar.setDisplayHomeAsUpEnabled(true);
                actionBar.setHomeButtonEnabled(true);
                // 标题由mToolbarLabelTv显示
                actionBar.setDisplayShowTitleEnabled(false);

                ToolBarBackColorStyle indicator = ServiceLocator.getPayUiConfig().getToolBarStyle();
                // AUTO defers the arrow choice to a task posted on the toolbar, because sampling
                // needs measured sizes.
                if (ToolBarBackColorStyle.AUTO == indicator) {
                    postAutoBackImgByBackgroundColor(activity.getWindow().getDecorView(), actionBar);
                } else {
                    actionBar.setHomeAsUpIndicator(indicator.getIndicatorIcon());
                }

                mToolbar.setTitle("");

                // set ui
                mToolbar.setBackground(mTitleBarDecoration.getBackground());
                mToolbarLabelTv.setTextColor(mTitleBarDecoration.getTextColor());
            }
        }

        // The window draws behind the status bar, so this padding keeps the toolbar content below
        // it.
        int toolbarTopPadding = getToolbarTopPadding();
        mToolbar.setPadding(0, toolbarTopPadding, 0, 0);
    }

    @Override
    public boolean onSupportNavigateUp(AppCompatActivity activity, Supplier<Boolean> superOnSupportNavigateUp) {
        boolean handled;
        // 防止重复点击
        if ((System.currentTimeMillis() - mPrevTime) > 600L) {
            // Updated only on accepted clicks, so rejected rapid clicks do not extend the window.
            mPrevTime = System.currentTimeMillis();

            // Go back unless the activity is a listed one with a loading tip showing
            if (!ListX.any(ServiceLocator.getPayAuthProvider().getPageClasses(), cls -> cls == activity.getClass())
                    || !LoadingTip.getInstance().isShowing(activity)) {
                activity.onBackPressed();
                handled = true;
            } else {
                handled = superOnSupportNavigateUp.get();
            }
        } else {
            handled = superOnSupportNavigateUp.get();
        }

        return handled;
    }
}
