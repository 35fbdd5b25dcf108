package com.ralnoria.common.widget;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 输入框内容改变后回调 onChanged
 */
public class MyTextWatcher implements TextWatcher {

    private final Runnable onChanged;

    public MyTextWatcher(Runnable onChanged) {
        this.onChanged = onChanged;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        onChanged.run();
    }
}
