package com.fenretix.sdk.wepay.domain.bean;

/** The answer to opening or closing password-free pay. */
public class FreePasswordResultBean {

    private final MerchantStatus status;
    private final String cause;
    private final String freePasswordSwitch;

    public FreePasswordResultBean(MerchantStatus status, String cause, String freePasswordSwitch) {
        this.status = status;
        this.cause = cause;
        this.freePasswordSwitch = freePasswordSwitch;
    }

    public MerchantStatus getStatus() {
        return status;
    }

    public String getCause() {
        return cause;
    }

    public String getFreePasswordSwitch() {
        return freePasswordSwitch;
    }
}
