/*
 * Callbacks a mixin delegate receives from its activity: the usual lifecycle events plus
 * onInitView and onInitViewData. MixinActivityDelegateHelper implements this interface as well and
 * forwards each call to every delegate it holds, in registration order.
 */
package com.fenretix.sdk.wepay.platform.app.delegate;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public interface WbxActivityLifecycleDelegate {
    void onActivityCreated(Activity activity, Bundle savedInstanceState);

    void onActivityDestroyed(Activity activity);

    void onActivityPaused(Activity activity);

    void onActivityRestoreInstanceState(Activity activity, Bundle savedInstanceState);

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    void onActivityResumed(Activity activity);

    void onActivitySaveInstanceState(Activity activity, Bundle outState);

    void onActivityStarted(Activity activity);

    void onActivityStopped(Activity activity);

    void onInitView(Activity activity);

    void onInitViewData(Activity activity, Bundle savedInstanceState);

    void onNewIntent(Activity activity, Intent intent);
}
