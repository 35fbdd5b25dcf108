package com.fenretix.sdk.wepay.widget;

import android.widget.EditText;

/**
 * ID card number input: 18 characters, digits and the check letter X, grouped 6-8-4 ("110101 19900101 123X").
 */
public class FormatNumberByIdentificationNumber extends GroupingInputFilter {

    public FormatNumberByIdentificationNumber(EditText editText) {
        super(editText, " ", "[^0-9Xx]", 18, 6, 8, 4);
    }
}
