package com.fenretix.sdk.wepay.widget;

import android.text.InputFilter;
import android.text.Spanned;
import android.widget.EditText;

/**
 * Input filter for an 18-character ID-card number: keeps digits and X, and shows the number in
 * groups of 6, 8 and 4 ("110101 19900101 123X"). The spaces are dropped again before sending.
 */
public class FormatNumberByIdentificationNumber implements InputFilter {

    /** 18 characters and the 2 group spaces. */
    private static final int MAX_LENGTH = 20;

    public FormatNumberByIdentificationNumber(EditText editText) {
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        StringBuilder out = new StringBuilder();
        int position = dstart;
        int kept = dest.length() - (dend - dstart);
        for (int i = start; i < end; i++) {
            char c = source.charAt(i);
            if (!Character.isDigit(c) && c != 'X' && c != 'x') continue;
            if (position == 6 || position == 15) {
                if (kept + out.length() + 1 >= MAX_LENGTH) break;
                out.append(' ');
                position++;
            }
            if (kept + out.length() >= MAX_LENGTH) break;
            out.append(Character.toUpperCase(c));
            position++;
        }
        return out;
    }
}
