package com.fenretix.sdk.wepay.domain.bo;

/**
 * The body of a certificate delete: the device whose certificate goes. Its own name, since the request interceptor
 * sets every body's "deviceNo" to the calling device.
 */
public final class DeleteCertBO {

    private final boolean isEncryption;
    private final String deleteDeviceNo;

    public DeleteCertBO(String deviceNo) {
        this(true, deviceNo);
    }

    public DeleteCertBO(boolean isEncryption, String deviceNo) {
        this.isEncryption = isEncryption;
        this.deleteDeviceNo = deviceNo;
    }

    public String getDeviceNo() {
        return deleteDeviceNo;
    }
}
