package com.fenretix.sdk.wepay.domain.bo;

/** The body that asks for the order a shown pay code was used for. */
public final class PaycodeQueryOrderTokenBO {

    private final String walletId;
    private final boolean isEncryption = true;

    public PaycodeQueryOrderTokenBO(String walletId) {
        this.walletId = walletId;
    }

    public String getWalletId() {
        return walletId;
    }
}
