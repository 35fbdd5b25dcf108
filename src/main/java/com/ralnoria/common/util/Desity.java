package com.ralnoria.common.util;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * 屏幕适配：按设计稿的宽（或高）改写当前 activity 的 density，使布局里的 dp 按设计稿比例铺满屏幕
 */
public class Desity {

    public static final String WIDTH = "width";
    public static final String HEIGHT = "height";

    /**
     * 设计稿尺寸，单位 dp
     */
    private static final float DESIGN_WIDTH = 360f;
    private static final float DESIGN_HEIGHT = 640f;

    /**
     * 须在 setContentView 之前调用
     *
     * @param orientation WIDTH 按宽适配，HEIGHT 按高适配
     * @param fontScale   字体相对系统字体设置的倍数，1 为跟随系统
     */
    public static void setOrientation(Activity activity, String orientation, float fontScale) {
        DisplayMetrics appMetrics = activity.getApplication().getResources().getDisplayMetrics();
        float targetDensity;
        if (HEIGHT.equals(orientation)) {
            targetDensity = appMetrics.heightPixels / DESIGN_HEIGHT;
        } else {
            targetDensity = appMetrics.widthPixels / DESIGN_WIDTH;
        }
        float targetScaledDensity = targetDensity * (appMetrics.scaledDensity / appMetrics.density) * fontScale;
        DisplayMetrics activityMetrics = activity.getResources().getDisplayMetrics();
        activityMetrics.density = targetDensity;
        activityMetrics.scaledDensity = targetScaledDensity;
        activityMetrics.densityDpi = (int) (160 * targetDensity);
    }
}
