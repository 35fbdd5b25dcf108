package com.fenretix.sdk.wepay.platform.app;

import android.app.Dialog;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.view.Window;

/**
 * 基类DialogFragment, 宽度按屏幕宽度的比例
 */
public abstract class WbxBasePercentageDialogFragment extends WbxBaseDialogFragment {

    /** The share of the screen's width that the dialog takes. */
    public float getWidthPercentage() {
        return 0.85f;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        Window window = dialog == null ? null : dialog.getWindow();
        if (window == null) return;
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        window.setLayout((int) (metrics.widthPixels * getWidthPercentage()), ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
