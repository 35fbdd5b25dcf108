package com.ralnoria.common.util;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * 金额输入：小数点后最多 decimalLength 位
 */
public class LengthFilter implements InputFilter {

    private final int mDecimalLength;

    public LengthFilter(int decimalLength) {
        mDecimalLength = decimalLength;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end)
                + dest.subSequence(dend, dest.length());
        int dot = result.indexOf('.');
        if (dot >= 0 && result.length() - dot - 1 > mDecimalLength) {
            // 拒绝这次输入，保留原内容
            return dest.subSequence(dstart, dend);
        }
        return null;
    }
}
