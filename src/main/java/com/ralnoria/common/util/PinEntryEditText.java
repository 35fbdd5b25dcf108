package com.ralnoria.common.util;

import android.content.Context;
import android.text.InputFilter;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * 定长密码/验证码输入框：位数取布局的 android:maxLength（未设时 6 位），输满时回调一次
 */
public class PinEntryEditText extends AppCompatEditText {

    private static final int DEFAULT_LENGTH = 6;

    private int mNumChars = DEFAULT_LENGTH;
    private boolean mAnimate;
    private OnPinEnteredListener mListener;

    public PinEntryEditText(Context context) {
        super(context);
    }

    public PinEntryEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        mNumChars = attrs.getAttributeIntValue("http://schemas.android.com/apk/res/android", "maxLength",
                DEFAULT_LENGTH);
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(mNumChars)});
    }

    /**
     * 输入时逐位的动画开关；此处只记下它
     */
    public void setAnimateText(boolean animate) {
        mAnimate = animate;
    }

    public void setOnPinEnteredListener(OnPinEnteredListener listener) {
        mListener = listener;
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        if (mListener != null && text != null && text.length() == mNumChars && lengthAfter > lengthBefore) {
            mListener.onPinEntered(text);
        }
    }

    public interface OnPinEnteredListener {
        void onPinEntered(CharSequence str);
    }
}
