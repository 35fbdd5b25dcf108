package com.fenretix.common.volley.oio;

/** Something that holds threads or requests until disposed. */
public interface Disposable {
    void dispose();

    boolean isDispose();
}
