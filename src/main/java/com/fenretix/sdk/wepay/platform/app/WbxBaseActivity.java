/*
 * Base for plain Activity pages that passes its overridden lifecycle callbacks to a
 * MixinActivityDelegateHelper and runs an MVPHelper beside it. Both helpers are attached in
 * attachBaseContext, before onCreate, so they are ready for the first callback. In onCreate the
 * delegates see the creation before the MVP helper's onCreate runs, and in onDestroy both are
 * released before super. Subclasses reach presenters and delegates by interface type through
 * getPresenterAPI and getDelegate.
 */
package com.fenretix.sdk.wepay.platform.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.fenretix.sdk.tracker.UserBehaviorTrackService;
import com.fenretix.sdk.wepay.platform.app.delegate.MixinActivityDelegateHelper;
import com.fenretix.sdk.wepay.platform.mvp.MVPHelper;

import java.util.Locale;

/**
 * 基类Activity
 *
 */
public abstract class WbxBaseActivity extends Activity {

    private final MVPHelper mMvpHelper = new MVPHelper();
    private final MixinActivityDelegateHelper mMixinActivityDelegateHelper = new MixinActivityDelegateHelper();

    public abstract int getLayoutResourcesId();

    @Override
    public void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
        // Delegates attach before the MVP helper.
        mMixinActivityDelegateHelper.attach(this);
        mMvpHelper.attach(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mMixinActivityDelegateHelper.onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mMixinActivityDelegateHelper.onActivityCreated(this, savedInstanceState);
        mMvpHelper.onCreate();
        // getCanonicalName returns null for an anonymous or local subclass, and %s then writes the
        // word null into the tracking point.
        UserBehaviorTrackService.point(null, String.format(Locale.CHINA, "%s, 页面创建", getClass().getCanonicalName()));
    }

    @Override
    public void onDestroy() {
        // Delegates and presenters are released while the Activity is still intact, before super
        // tears it down.
        mMixinActivityDelegateHelper.onActivityDestroyed(this);
        mMvpHelper.detach();
        super.onDestroy();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        mMixinActivityDelegateHelper.onNewIntent(this,intent);
        // Without setIntent, getIntent would still return the first Intent. Pages that toActivity
        // reuses would then read old BIZ and STREAM_ID values.
        setIntent(intent);
    }

    @Override
    public void onPause() {
        super.onPause();
        mMixinActivityDelegateHelper.onActivityPaused(this);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        mMixinActivityDelegateHelper.onActivityRestoreInstanceState(this,savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        mMixinActivityDelegateHelper.onActivityResumed(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Delegates write into outState before super adds the framework's own view state to the
        // same Bundle.
        mMixinActivityDelegateHelper.onActivitySaveInstanceState(this,outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStart() {
        super.onStart();
        mMixinActivityDelegateHelper.onActivityStarted(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        mMixinActivityDelegateHelper.onActivityStopped(this);
    }

    public <T> T getPresenterAPI(Class<T> api) {
        return mMvpHelper.getPresenterAPI(api);
    }

    /**
     * Nothing in this class calls onInitView or onInitViewData; they forward to the delegates only
     * when a subclass calls them.
     */
    public void onInitView() {
        mMixinActivityDelegateHelper.onInitView(this);
    }
    public void onInitViewData(Bundle savedInstanceState) {
        mMixinActivityDelegateHelper.onInitViewData(this,savedInstanceState);
    }

    public <T> T getDelegate(Class<T> delegateAPI) {
        return mMixinActivityDelegateHelper.getDelegate(delegateAPI);
    }
}
