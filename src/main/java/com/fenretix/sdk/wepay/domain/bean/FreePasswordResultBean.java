package com.fenretix.sdk.wepay.domain.bean;

import com.fenretix.sdk.wepay.base.exception.ErrorCode;

/** The answer to opening or closing password-free pay. */
public class FreePasswordResultBean {

    private final MerchantStatus status;
    private final ErrorCode code;
    private final String cause;
    private final String freePasswordSwitch;

    public FreePasswordResultBean(MerchantStatus status, ErrorCode code, String cause, String freePasswordSwitch) {
        this.status = status;
        this.code = code;
        this.cause = cause;
        this.freePasswordSwitch = freePasswordSwitch;
    }

    public MerchantStatus getStatus() {
        return status;
    }

    public ErrorCode getCode() {
        return code;
    }

    public String getCause() {
        return cause;
    }

    public String getFreePasswordSwitch() {
        return freePasswordSwitch;
    }
}
