package com.fenretix.sdk.wepay.domain.bo;

/** The body that turns the own pay code on, checked with the pay password. */
public final class PaycodeOpenBO {

    private final String payPassWord;
    private final boolean isEncryption = true;

    public PaycodeOpenBO(String payPassWord) {
        this.payPassWord = payPassWord;
    }

    public String getPayPassWord() {
        return payPassWord;
    }
}
