package com.fenretix.sdk.wepay.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

import com.fenretix.sdk.wepay.R;

/**
 * Shown in place of a list that has nothing to show ("暂无数据").
 */
public class PlaceholderView extends AppCompatTextView {

    public PlaceholderView(Context context) {
        this(context, null);
    }

    public PlaceholderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        if (getText().length() == 0) {
            setText(R.string.wbx_sdk_data_temporarily_unavailable);
        }
    }
}
