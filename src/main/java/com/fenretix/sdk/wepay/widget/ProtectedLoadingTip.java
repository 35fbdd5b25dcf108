package com.fenretix.sdk.wepay.widget;

/** Shows and hides the loading dialog on the top activity. */
public interface ProtectedLoadingTip {

    void show();

    void hide();
}
