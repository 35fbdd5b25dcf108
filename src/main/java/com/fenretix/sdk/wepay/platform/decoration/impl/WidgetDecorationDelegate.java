package com.fenretix.sdk.wepay.platform.decoration.impl;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;

import com.fenretix.sdk.wepay.platform.decoration.WidgetCate;
import com.fenretix.sdk.wepay.platform.decoration.WidgetDecoration;

/**
 * Stands for a decoration that may be missing: a missing one gives the button defaults.
 * Subclasses override single colours.
 */
public class WidgetDecorationDelegate implements WidgetDecoration {

    private final WidgetDecoration decoration;

    public WidgetDecorationDelegate(WidgetDecoration decoration) {
        this.decoration = decoration != null ? decoration : new WidgetDecorationImpl(WidgetCate.BUTTON);
    }

    @Override
    public Drawable getBackground() {
        return decoration.getBackground();
    }

    @Override
    public ColorStateList getTextColor() {
        return decoration.getTextColor();
    }

    @Override
    public WidgetCate getWidgetCate() {
        return decoration.getWidgetCate();
    }
}
