package com.fenretix.sdk.wepay.platform.app.delegate;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/** A delegate that does nothing, for subclasses to override the callbacks they need. */
public class WbxActivityLifecycleDelegateAdapter implements WbxActivityLifecycleDelegate {

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityRestoreInstanceState(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onInitView(Activity activity) {
    }

    @Override
    public void onInitViewData(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {
    }
}
