package com.ralnoria.common.util;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * 验证码/密码格输入框：位数取自 android:maxLength（未设时 6 位），输满时回调 OnPinEnteredListener
 */
public class PinEntryEditText extends AppCompatEditText {

    private static final String XML_NAMESPACE_ANDROID = "http://schemas.android.com/apk/res/android";

    private int mNumChars = 6;
    private boolean mAnimate = false;
    private OnPinEnteredListener mOnPinEnteredListener;

    public PinEntryEditText(Context context) {
        super(context);
    }

    public PinEntryEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        mNumChars = attrs.getAttributeIntValue(XML_NAMESPACE_ANDROID, "maxLength", mNumChars);
    }

    public void setAnimateText(boolean animate) {
        mAnimate = animate;
    }

    public void setOnPinEnteredListener(OnPinEnteredListener listener) {
        mOnPinEnteredListener = listener;
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        if (mOnPinEnteredListener != null && text.length() == mNumChars && lengthAfter > lengthBefore) {
            mOnPinEnteredListener.onPinEntered(getText());
        }
    }

    public interface OnPinEnteredListener {
        void onPinEntered(CharSequence str);
    }
}
