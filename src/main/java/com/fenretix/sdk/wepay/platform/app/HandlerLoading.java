package com.fenretix.sdk.wepay.platform.app;

/** Shows or hides the page's loading indicator. */
public interface HandlerLoading {
    void handlerLoading(boolean showLoading);
}
