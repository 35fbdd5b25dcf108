package com.fenretix.sdk.wepay.platform.app.delegate;

/** An activity lacks a delegate that a caller needs. */
public class NotFoundDelegateException extends RuntimeException {

    public NotFoundDelegateException(String message) {
        super(message);
    }
}
