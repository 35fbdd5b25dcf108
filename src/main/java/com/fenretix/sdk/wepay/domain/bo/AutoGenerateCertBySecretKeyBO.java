package com.fenretix.sdk.wepay.domain.bo;

/** The body of a certificate request made with the wallet's secret key (no SMS check). */
public final class AutoGenerateCertBySecretKeyBO {

    private final String secretKey;
    private final String deviceDesc;
    private final String sessionId;
    private final boolean isEncryption = true;

    public AutoGenerateCertBySecretKeyBO(String secretKey, String deviceDesc, String sessionId) {
        this.secretKey = secretKey;
        this.deviceDesc = deviceDesc;
        this.sessionId = sessionId;
    }
}
