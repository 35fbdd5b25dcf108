package com.fenretix.sdk.wepay.domain;

/** The fields every paycode answer of the wallet API carries, as the server sent them. */
public abstract class AbstractPaycodeResultEntity {

    private final String status;
    private final String code;
    private final String cause;
    private final String error;

    public AbstractPaycodeResultEntity(String status, String code, String cause, String error) {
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
