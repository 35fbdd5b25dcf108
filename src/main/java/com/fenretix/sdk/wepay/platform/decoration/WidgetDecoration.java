package com.fenretix.sdk.wepay.platform.decoration;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;

/** The background and text colours of one kind of widget. */
public interface WidgetDecoration {

    Drawable getBackground();

    ColorStateList getTextColor();

    WidgetCate getWidgetCate();
}
