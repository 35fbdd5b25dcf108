package com.fenretix.sdk.wepay.domain.bo;

/** The body of a certificate request after the SMS check: device, id number and the SMS code. */
public final class GenerateCertBO {

    private final boolean isEncryption;
    private final String deviceDesc;
    private final String idCardNo;
    private final String captcha;
    private final String kaptchaId;
    private final String sessionId;

    public GenerateCertBO(boolean isEncryption, String deviceDesc, String idCardNo, String captcha, String kaptchaId, String sessionId) {
        this.isEncryption = isEncryption;
        this.deviceDesc = deviceDesc;
        this.idCardNo = idCardNo;
        this.captcha = captcha;
        this.kaptchaId = kaptchaId;
        this.sessionId = sessionId;
    }
}
