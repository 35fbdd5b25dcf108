package com.fenretix.common.utils.extentions;

import android.view.View;

/** Visibility and click helpers for views. */
public final class ViewX {

    /** Clicks closer together than this on one view are dropped. */
    public static final long CLICK_INTERVAL_MS = 500;

    private ViewX() {
    }

    /** A click listener that is told only of clicks at least {@link #CLICK_INTERVAL_MS} apart. */
    public interface OnClickRestrictedListener {
        void onClickRestricted(View v);
    }

    /** Sets listener on each view, dropping repeated clicks; a null listener clears them. */
    public static void setOnClickRestrictedListener(OnClickRestrictedListener listener, View... views) {
        if (views == null) return;
        for (View view : views) {
            if (view == null) continue;
            if (listener == null) {
                view.setOnClickListener(null);
                continue;
            }
            view.setOnClickListener(new View.OnClickListener() {
                private long lastClickTime;

                @Override
                public void onClick(View v) {
                    long now = System.currentTimeMillis();
                    if (now - lastClickTime < CLICK_INTERVAL_MS) return;
                    lastClickTime = now;
                    listener.onClickRestricted(v);
                }
            });
        }
    }

    public static void visible(View... views) {
        setVisibility(View.VISIBLE, views);
    }

    public static void invisible(View... views) {
        setVisibility(View.INVISIBLE, views);
    }

    public static void gone(View... views) {
        setVisibility(View.GONE, views);
    }

    public static void visibleOrGone(View view, boolean visible) {
        setVisibility(visible ? View.VISIBLE : View.GONE, view);
    }

    public static void visibleOrInvisible(View view, boolean visible) {
        setVisibility(visible ? View.VISIBLE : View.INVISIBLE, view);
    }

    private static void setVisibility(int visibility, View... views) {
        if (views == null) return;
        for (View view : views) {
            if (view != null) view.setVisibility(visibility);
        }
    }
}
