/*
 * Walks a view tree depth first and gives every SwipeRefreshLayout it finds the app's primary
 * color as its spinner color.
 */
package com.ralnoria.common.base;

import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ralnoria.common.R;

public class BaseHelper {

    public static void initSwipeRefreshLayoutColor(View view) {
        int color = ContextCompat.getColor(view.getContext(), R.color.colorPrimary);
        // The children of a SwipeRefreshLayout are not searched, so a nested one inside it keeps
        // its own colors.
        if (view instanceof SwipeRefreshLayout) {
            ((SwipeRefreshLayout) view).setColorSchemeColors(color);
        } else if (view instanceof ViewGroup) {
            ViewGroup viewGroup = ((ViewGroup) view);
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                initSwipeRefreshLayoutColor(viewGroup.getChildAt(i));
            }
        }
    }
}
