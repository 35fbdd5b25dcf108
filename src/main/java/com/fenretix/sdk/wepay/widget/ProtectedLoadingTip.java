package com.fenretix.sdk.wepay.widget;

import android.app.Activity;

/** Shows and hides the loading dialog on the top activity. */
public interface ProtectedLoadingTip {

    void show();

    void hide();

    void show(Activity activity);

    void hide(Activity activity);
}
