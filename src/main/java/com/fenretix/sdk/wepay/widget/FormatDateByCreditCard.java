package com.fenretix.sdk.wepay.widget;

import android.widget.EditText;

/**
 * Credit card expiry input: four digits shown as month/year ("08/27").
 */
public class FormatDateByCreditCard extends GroupingInputFilter {

    public FormatDateByCreditCard(EditText editText) {
        super(editText, "/", "[^0-9]", 4, 2);
    }
}
