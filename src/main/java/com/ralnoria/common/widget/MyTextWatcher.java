package com.ralnoria.common.widget;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 输入变化后回调（搜索框随输入刷新结果）
 */
public class MyTextWatcher implements TextWatcher {

    public interface OnTextChanged {
        void afterTextChanged();
    }

    private final OnTextChanged mListener;

    public MyTextWatcher(OnTextChanged listener) {
        mListener = listener;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        mListener.afterTextChanged();
    }
}
