package com.fenretix.sdk.wepay.domain;

/** The fields every paycode result carries (built by the entities' toBean). */
public abstract class AbstractPaycodeResultBean {

    private final String status;
    private final String code;
    private final String cause;
    private final String error;

    public AbstractPaycodeResultBean(String status, String code, String cause, String error) {
        this.status = status;
        this.code = code;
        this.cause = cause;
        this.error = error;
    }

    public String getStatus() {
        return status;
    }

    public String getCode() {
        return code;
    }

    public String getCause() {
        return cause;
    }

    public String getError() {
        return error;
    }
}
