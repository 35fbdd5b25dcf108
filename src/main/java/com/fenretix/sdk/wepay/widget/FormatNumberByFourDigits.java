package com.fenretix.sdk.wepay.widget;

import android.widget.EditText;

/**
 * Bank card number input: digits only, at most 19, in groups of four ("6222 0212 3456 7890").
 */
public class FormatNumberByFourDigits extends GroupingInputFilter {

    public FormatNumberByFourDigits(EditText editText) {
        super(editText, " ", "[^0-9]", 19, 4);
    }
}
