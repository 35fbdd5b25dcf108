package com.fenretix.sdk.wepay.widget;

import android.widget.EditText;

/**
 * Mobile number input: 11 digits grouped 3-4-4 ("138 1234 5678").
 */
public class FormatNumberByPhoneNumber extends GroupingInputFilter {

    public FormatNumberByPhoneNumber(EditText editText) {
        super(editText, " ", "[^0-9]", 11, 3, 4, 4);
    }
}
