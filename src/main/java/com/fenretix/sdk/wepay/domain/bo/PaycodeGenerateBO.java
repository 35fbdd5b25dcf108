package com.fenretix.sdk.wepay.domain.bo;

/** The body of a pay-code batch request; oldPaycode is the last code in use. */
public final class PaycodeGenerateBO {

    private final String oldPaycode;
    private final boolean isEncryption = true;

    public PaycodeGenerateBO(String oldPaycode) {
        this.oldPaycode = oldPaycode;
    }

    public String getOldPaycode() {
        return oldPaycode;
    }
}
