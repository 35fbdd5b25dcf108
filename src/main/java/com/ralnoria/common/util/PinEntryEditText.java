package com.ralnoria.common.util;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.InputFilter;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * 验证码/支付密码输入框：每位一个格（底线），输满 android:maxLength 位（默认 6）时回调 OnPinEnteredListener；
 * 密码输入方式时每位显示为圆点
 */
public class PinEntryEditText extends AppCompatEditText {

    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";
    private static final int DEFAULT_LENGTH = 6;

    public interface OnPinEnteredListener {
        void onPinEntered(CharSequence str);
    }

    private final int mPinLength;
    private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnPinEnteredListener mListener;
    private boolean mAnimateText;
    /**
     * 最后一位的字号比例，动画时从 0 到 1
     */
    private float mLastCharScale = 1f;

    public PinEntryEditText(Context context) {
        this(context, null);
    }

    public PinEntryEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public PinEntryEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPinLength = attrs == null ? DEFAULT_LENGTH : attrs.getAttributeIntValue(ANDROID_NS, "maxLength", DEFAULT_LENGTH);
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(mPinLength)});
        setCursorVisible(false);
        setBackground(null);
        mLinePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        mLinePaint.setColor(0xFF999999);
    }

    public void setAnimateText(boolean animate) {
        mAnimateText = animate;
    }

    public void setOnPinEnteredListener(OnPinEnteredListener listener) {
        mListener = listener;
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        if (mAnimateText && lengthAfter > lengthBefore) {
            ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
            animator.setDuration(150);
            animator.addUpdateListener(a -> {
                mLastCharScale = (float) a.getAnimatedValue();
                invalidate();
            });
            animator.start();
        }
        if (mListener != null && text.length() == mPinLength && lengthAfter > lengthBefore) {
            mListener.onPinEntered(text);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        CharSequence text = getText() == null ? "" : getText();
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        float slot = (float) width / mPinLength;
        float gap = slot * 0.15f;
        float bottom = getHeight() - getPaddingBottom();
        Paint textPaint = getPaint();
        textPaint.setColor(getCurrentTextColor());
        textPaint.setTextAlign(Paint.Align.CENTER);
        float textSize = getTextSize();
        boolean mask = getTransformationMethod() instanceof PasswordTransformationMethod;
        for (int i = 0; i < mPinLength; i++) {
            float left = getPaddingLeft() + i * slot;
            canvas.drawLine(left + gap, bottom, left + slot - gap, bottom, mLinePaint);
            if (i < text.length()) {
                textPaint.setTextSize(i == text.length() - 1 ? textSize * mLastCharScale : textSize);
                canvas.drawText(mask ? "\u25CF" : String.valueOf(text.charAt(i)), left + slot / 2, bottom - slot * 0.3f, textPaint);
            }
        }
        textPaint.setTextSize(textSize);
    }
}
