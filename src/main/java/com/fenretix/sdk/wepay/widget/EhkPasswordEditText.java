/*
 * Custom EditText that draws its own content: a rounded box split into mPasswordLength equal
 * cells, with a dot or the character itself centred in the cell of each entered character.
 * Colours, sizes, length and display mode come from styled XML attributes with defaults, and the
 * setters change them later and redraw. onDraw paints in a fixed order of border, background,
 * split lines and then content, so each layer covers the one before. The two box rects are cached
 * and dropped in onSizeChanged so the next draw rebuilds them for the new size.
 */
package com.fenretix.sdk.wepay.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import com.fenretix.common.utils.extentions.AndroidX;
import com.fenretix.sdk.wepay.R;

public class EhkPasswordEditText extends AppCompatEditText {

    /**
     * Pixel inset between the border rect and the background rect, also used to trim the split
     * lines and shift text.
     */
    private static final int DEFAULT_CONT_MARGIN = 2;
    private static final int DEFAULT_SPLIT_LINE_WIDTH = 2;

    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final Paint mBoxDecorationPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private RectF mBackgroundRect;

    private RectF mBorderRect;

    private int mBorderColor;

    private float mBorderWidth;

    private float mBorderRadius;

    private int mPasswordColor;

    /**
     * Chooses dots or plain characters for each entered character.
     */
    private InputType mInputType;

    private int mPasswordLength;

    private float mPasswordWidth;

    private float mPasswordRadius;

    private final int mBorderSplitColor;

    public enum InputType {
        PASSWORD,
        TEXT
    }

    public EhkPasswordEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Not focusable, so touching the view does not give it focus; its text is set from code.
        setFocusable(false);
        Resources r = getResources();
        int defaultBorderColor = r.getColor(R.color.wbx_sdk_passwordInputBorderColor);
        int defaultSplitBorderColor = r.getColor(R.color.wbx_sdk_passwordInputSplitColor);
        int defaultTextColor = r.getColor(R.color.wbx_sdk_colorBlack);
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.EhkPasswordEditText, 0, 0);
        try {
            mBorderColor = a.getColor(R.styleable.EhkPasswordEditText_borderColor, defaultBorderColor);
            mBorderSplitColor = a.getColor(R.styleable.EhkPasswordEditText_borderSplitColor, defaultSplitBorderColor);
            mBorderWidth = a.getDimension(R.styleable.EhkPasswordEditText_borderWidth,
                    AndroidX.dp2px(context, 1));
            mBorderRadius = a.getDimension(R.styleable.EhkPasswordEditText_borderRadius, 0);

            mPasswordLength = a.getInt(R.styleable.EhkPasswordEditText_passwordLength, 6);
            mPasswordColor = a.getColor(R.styleable.EhkPasswordEditText_passwordColor, defaultTextColor);
            mPasswordWidth = a.getDimension(R.styleable.EhkPasswordEditText_passwordWidth,
                    AndroidX.dp2px(context, 10));
            mPasswordRadius = a.getDimension(R.styleable.EhkPasswordEditText_passwordRadius,
                    AndroidX.dp2px(context, 3));
            // The attribute integer indexes the enum constants in declaration order, so 0 gives
            // PASSWORD, 1 gives TEXT, and the XML value must be one of these.
            mInputType = InputType.class.getEnumConstants()[a.getInt(R.styleable.EhkPasswordEditText_ehkInputType,
                    0)];
        } finally {
            a.recycle();
        }
        mBoxDecorationPaint.setStrokeWidth(mBorderWidth);
        mBoxDecorationPaint.setColor(mBorderColor);

        mTextPaint.setStrokeWidth(mPasswordWidth);
        mTextPaint.setStyle(Paint.Style.FILL);
        mTextPaint.setColor(mPasswordColor);
    }

    /**
     * Filled white rect inset by DEFAULT_CONT_MARGIN and drawn over the filled border rect, which
     * leaves a border ring 2px wide. For a 300px width the border spans 0..300 and the background
     * spans 2..298. The rect is computed at draw, again after each size change.
     */
    private void drawBoxBackground(Canvas canvas) {
        if (null == mBackgroundRect) {
            mBackgroundRect = new RectF(DEFAULT_CONT_MARGIN, DEFAULT_CONT_MARGIN, getMeasuredWidth() - DEFAULT_CONT_MARGIN,
                    getMeasuredHeight() - DEFAULT_CONT_MARGIN);
        }
        // One paint serves the border, background and split lines, so its colour is set here
        // before each use.
        mBoxDecorationPaint.setColor(Color.WHITE);
        canvas.save();
        canvas.drawRoundRect(mBackgroundRect, mBorderRadius, mBorderRadius, mBoxDecorationPaint);
        canvas.restore();
    }

    private void drawBoxBorder(Canvas canvas) {
        // Cached until the size changes, like the background rect.
        if (null == mBorderRect) {
            mBorderRect = new RectF(0, 0, getMeasuredWidth(),
                    getMeasuredHeight());
        }
        mBoxDecorationPaint.setColor(mBorderColor);
        canvas.save();
        canvas.drawRoundRect(mBorderRect, mBorderRadius, mBorderRadius, mBoxDecorationPaint);
        canvas.restore();
    }

    private void drawBoxSplitLine(Canvas canvas) {
        mBoxDecorationPaint.setColor(mBorderSplitColor);
        mBoxDecorationPaint.setStrokeWidth(DEFAULT_SPLIT_LINE_WIDTH);
        // Draws mPasswordLength - 1 dividers at multiples of the cell width; for width 300 and
        // length 6 they fall at x = 50, 100, 150, 200 and 250, from y = 2 to height - 4.
        for (int i = 1; i < mPasswordLength; i++) {
            int donX = getMeasuredWidth() * i / mPasswordLength;
            canvas.save();
            canvas.drawLine(donX, DEFAULT_CONT_MARGIN, donX, getMeasuredHeight() -
                    DEFAULT_CONT_MARGIN * 2, mBoxDecorationPaint);
            canvas.restore();
        }
    }

    private void drawText(Canvas canvas) {
        // Half a cell width, used both as the offset to a cell's centre and as the base of the
        // text size; for width 300 and length 6 it is 25, giving text size 30.
        int xLocation = getMeasuredWidth() / mPasswordLength / 2;
        int yLocation = getMeasuredHeight() / 2;
        mTextPaint.setTextSize(xLocation * 1.2f);
        for (int i = 0; i < getEditableText().length(); i++) {
            // Centre of cell i: with width 300 and length 6, i = 0 gives 25 and i = 2 gives 125.
            int x = getMeasuredWidth() * i / mPasswordLength + xLocation;
            canvas.save();
            if (mInputType == InputType.TEXT) {
                String text = "" + getEditableText().charAt(i);
                Rect rect = new Rect();
                mTextPaint.getTextBounds(text, 0, 1, rect);
                // Centres the glyph on the cell using its measured bounds, then shifts it a
                // further 4px left; the baseline sits half the glyph height below the vertical
                // centre.
                canvas.drawText(text, x - rect.width() / 2f - DEFAULT_CONT_MARGIN - DEFAULT_CONT_MARGIN,
                        yLocation + rect.height() / 2f, mTextPaint);
            } else {
                // The dot's radius comes from mPasswordRadius.
                canvas.drawCircle(x, yLocation, mPasswordRadius, mTextPaint);
            }
            canvas.restore();
        }
    }

    public int getBorderColor() {
        return mBorderColor;
    }

    public float getBorderRadius() {
        return mBorderRadius;
    }

    public float getBorderWidth() {
        return mBorderWidth;
    }

    public int getPasswordColor() {
        return mPasswordColor;
    }

    public InputType getPasswordInputType() {
        return mInputType;
    }

    public int getPasswordLength() {
        return mPasswordLength;
    }

    public float getPasswordRadius() {
        return mPasswordRadius;
    }

    public float getPasswordWidth() {
        return mPasswordWidth;
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The border is filled first and the background over it, so only an outer ring of border
        // colour stays visible; split lines and content go on top.
        drawBoxBorder(canvas);
        drawBoxBackground(canvas);
        drawBoxSplitLine(canvas);
        drawText(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Clearing the cached rects makes the next draw rebuild them from the new measured size.
        mBackgroundRect = null;
        mBorderRect = null;
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        // Passes the change on and redraws only while the text fits in mPasswordLength; a change
        // that makes it longer is not passed on or redrawn.
        if (text.length() <= mPasswordLength) {
            super.onTextChanged(text, start, lengthBefore, lengthAfter);
            invalidate();
        }
    }

    public void setBorderColor(int borderColor) {
        mBorderColor = borderColor;
        mBoxDecorationPaint.setColor(mBorderColor);
        invalidate();
    }

    public void setBorderRadius(float borderRadius) {
        mBorderRadius = borderRadius;
        invalidate();
    }

    public void setBorderWidth(float borderWidth) {
        mBorderWidth = borderWidth;
        mBoxDecorationPaint.setStrokeWidth(mBorderWidth);
        invalidate();
    }

    public void setPasswordColor(int passwordColor) {
        mPasswordColor = passwordColor;
        mTextPaint.setColor(mPasswordColor);
        invalidate();
    }

    public void setPasswordInputType(InputType inputType) {
        // Redraws so the new type appears at once.
        mInputType = inputType;
        invalidate();
    }

    public void setPasswordLength(int passwordLength) {
        // Cell positions are width * i / passwordLength, so the value must be above zero for
        // drawing.
        mPasswordLength = passwordLength;
        invalidate();
    }

    public void setPasswordRadius(float passwordRadius) {
        mPasswordRadius = passwordRadius;
        invalidate();
    }

    public void setPasswordWidth(float passwordWidth) {
        mPasswordWidth = passwordWidth;
        mTextPaint.setStrokeWidth(mPasswordWidth);
        invalidate();
    }
}
