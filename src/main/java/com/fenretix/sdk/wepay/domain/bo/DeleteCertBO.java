package com.fenretix.sdk.wepay.domain.bo;

/** The body of a certificate delete: the device whose certificate goes. */
public final class DeleteCertBO {

    private final boolean isEncryption;
    private final String deviceNo;

    public DeleteCertBO(String deviceNo) {
        this(true, deviceNo);
    }

    public DeleteCertBO(boolean isEncryption, String deviceNo) {
        this.isEncryption = isEncryption;
        this.deviceNo = deviceNo;
    }

    public String getDeviceNo() {
        return deviceNo;
    }
}
