package com.fenretix.sdk.wepay.platform.app.delegate;

import android.animation.ObjectAnimator;

import com.fenretix.sdk.wepay.base.color.ShadowColor;

/** A see-through activity window whose backdrop colour fades in. */
public interface WbxInvisibleActivityDelegate extends WbxActivityLifecycleDelegate {

    ObjectAnimator getDecorViewBackgroundColorAnim(int[] colors);

    ShadowColor getShadowColor();

    void setShadowColorBeginCreated(ShadowColor mShadowColor);
}
