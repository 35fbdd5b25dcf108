/*
 * Describes how a pay widget looks, as a background drawable plus a text color list, chosen by its
 * WidgetCate. Constructors fall back to the category's default colors whenever a given color
 * string fails isColorStr. getBackground returns a caller-supplied drawable when there is one.
 * Otherwise it builds a plain colored rectangle from backgroundColor.
 */
package com.fenretix.sdk.wepay.platform.decoration.impl;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.fenretix.common.utils.extentions.AndroidX;
import com.fenretix.sdk.wepay.kernel.installer.WbxInstaller;
import com.fenretix.sdk.wepay.platform.decoration.WidgetCate;
import com.fenretix.sdk.wepay.platform.decoration.WidgetDecoration;

public final class WidgetDecorationImpl implements WidgetDecoration {
    private final String textColor;
    private final WidgetCate cate;
    private String backgroundColor;

    private Drawable backgroundDrawable;

    @NonNull
    @Override
    public Drawable getBackground() {
        // A drawable passed to the drawable constructor takes priority, and the color fields are
        // then ignored for the background.
        if (backgroundDrawable != null) {
            return backgroundDrawable;
        }

        // The field is never assigned here, so each call without a supplied drawable builds a
        // fresh GradientDrawable.
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);

        Context context = WbxInstaller.appContext;
        // Only the BUTTON category gets rounded corners: 4dp, converted to pixels through the app
        // context.
        if (WidgetCate.BUTTON == cate) {
            drawable.setCornerRadius(AndroidX.dp2px(context, 4.0F));
        }
        // parseColor throws on a malformed string, so this relies on the constructors having
        // already put a valid value or the category default here.
        drawable.setColor(Color.parseColor(backgroundColor));
        return drawable;
    }

    public WidgetDecorationImpl(WidgetCate cate) {
        this(cate, cate.getDefBackgroundColor(), cate.getDefTextColor());
    }

    public WidgetDecorationImpl(WidgetCate cate, Drawable backgroundDrawable, String textColor) {
        this.cate = cate;
        this.backgroundColor = cate.getDefBackgroundColor();
        this.backgroundDrawable = backgroundDrawable;
        this.textColor = !isColorStr(textColor) ? cate.getDefTextColor() : textColor;
    }

    public WidgetDecorationImpl(
            WidgetCate cate,
            String backgroundColor,
            String textColor) {
        this.cate = cate;
        this.backgroundColor = !isColorStr(backgroundColor) ? cate.getDefBackgroundColor() : backgroundColor;
        this.textColor = !isColorStr(textColor) ? cate.getDefTextColor() : textColor;

    }

    @Override
    public ColorStateList getTextColor() {
        // ColorStateList takes the first spec that matches, so the empty array must stay last as
        // the catch-all; disabled widgets show white text.
        int[][] states = new int[][]{
                new int[]{android.R.attr.state_enabled},
                new int[]{-android.R.attr.state_enabled},
                new int[0]
        };
        int[] colors = new int[]{
                Color.parseColor(textColor),
                Color.parseColor("#FFFFFF"),
                Color.parseColor(textColor)
        };
        return new ColorStateList(states, colors);
    }

    @Override
    public WidgetCate getWidgetCate() {
        return cate;
    }

    /**
     * Returns false for empty strings, unparseable strings and colors that parse to 0. For
     * example, "#00000000" parses to 0 and is therefore rejected as if invalid.
     */
    public boolean isColorStr(String color) {
        if (TextUtils.isEmpty(color)) return false;
        try {
            return Color.parseColor(color) != 0;
        } catch (Exception e) {
            return false;
        }
    }
}
