package com.ralnoria.common.util.phonenum;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 手机号输入框的监听：每次变化把去掉空白的号码交给 TextChangeCallback
 */
public class PhoneTextWatcher implements TextWatcher {

    private TextChangeCallback mCallback;
    private boolean mIsDelete;

    public void setTextChangedCallback(TextChangeCallback callback) {
        mCallback = callback;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        mIsDelete = after < count;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (mCallback != null) {
            mCallback.afterTextChanged(s.toString().replaceAll("\\s", ""), mIsDelete);
        }
    }
}
