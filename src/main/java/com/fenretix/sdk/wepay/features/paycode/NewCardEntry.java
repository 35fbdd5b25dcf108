/*
 * Concrete CardEntry: both CardEntry.of and USE_NEW_CARD create this type.
 */
package com.fenretix.sdk.wepay.features.paycode;

public final class NewCardEntry extends OwnPaycodeCardAdapter.CardEntry {
    public NewCardEntry(Object value) {
        super(value);
    }
}
