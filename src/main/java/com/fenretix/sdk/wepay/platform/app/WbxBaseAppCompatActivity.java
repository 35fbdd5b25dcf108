/*
 * Base for AppCompat-style pages built on UI. It wires the same MixinActivityDelegateHelper and
 * MVPHelper lifecycle forwarding as WbxBaseActivity: attach in attachBaseContext, MVP onCreate
 * after the delegates see creation, and release before super.onDestroy. It also lets a
 * WbxSupportBarActivityDelegate, when one is registered, take over the toolbar's navigate-up
 * action.
 */
package com.fenretix.sdk.wepay.platform.app;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.fenretix.common.utils.extentions.ObjectX;
import com.fenretix.sdk.tracker.UserBehaviorTrackService;
import com.fenretix.sdk.wepay.platform.UI;
import com.fenretix.sdk.wepay.platform.app.delegate.MixinActivityDelegateHelper;
import com.fenretix.sdk.wepay.platform.app.delegate.WbxSupportBarActivityDelegate;
import com.fenretix.sdk.wepay.platform.mvp.MVPHelper;

import java.util.Locale;

/**
 * 基类AppCompatActivity
 * <p>
 * A page of the Kotlin layer's UI too (its extras are KEY_BIZ/KEY_STREAM_ID, this layer's are
 * BIZ/STREAM_ID), so that core.meta.FenretixBizCode can name these pages among its bizs' pages.
 */
public abstract class WbxBaseAppCompatActivity extends UI {

    /**
     * Presenters bound to this page; getPresenterAPI looks them up by interface type.
     */
    private final MVPHelper mMvpHelper = new MVPHelper();
    /**
     * Owns the page's mixin delegates; every lifecycle override below forwards to it.
     */
    private final MixinActivityDelegateHelper mMixinActivityDelegateHelper = new MixinActivityDelegateHelper();

    public abstract int getLayoutResourcesId();

    @Override
    public void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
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
        // Logs one tracking point per created page, named by the subclass's canonical name.
        UserBehaviorTrackService.point(null, String.format(Locale.CHINA, "%s, 页面创建", getClass().getCanonicalName()));
    }

    @Override
    public void onDestroy() {
        // Delegates are told first, then presenters detach, and super runs last.
        mMixinActivityDelegateHelper.onActivityDestroyed(this);
        mMvpHelper.detach();
        super.onDestroy();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        mMixinActivityDelegateHelper.onNewIntent(this, intent);
        // Keeps getIntent in step with the Intent delivered when toActivity reuses this page, so
        // later reads see the new extras.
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
        mMixinActivityDelegateHelper.onActivityRestoreInstanceState(this, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        mMixinActivityDelegateHelper.onActivityResumed(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Delegates add their state to outState before super saves the framework's state.
        mMixinActivityDelegateHelper.onActivitySaveInstanceState(this, outState);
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
     * Forwards only when a subclass calls it; nothing in this class does.
     */
    public void onInitView() {
        mMixinActivityDelegateHelper.onInitView(this);
    }

    public void onInitViewData(Bundle savedInstanceState) {
        mMixinActivityDelegateHelper.onInitViewData(this, savedInstanceState);
    }

    public <T> T getDelegate(Class<T> delegateAPI) {
        return mMixinActivityDelegateHelper.getDelegate(delegateAPI);
    }

    /**
     * The return value reports whether navigate-up was handled. With a support-bar delegate the
     * delegate decides and can fall back to the framework's behaviour through the callback it
     * receives.
     */
    @Override
    public boolean onSupportNavigateUp() {
        WbxSupportBarActivityDelegate delegate = getDelegate(WbxSupportBarActivityDelegate.class);
        // Without the support-bar delegate, super's navigate-up runs directly.
        if (delegate == null) {
            // Plain pages with no delegate keep the standard AppCompat behaviour.
            return super.onSupportNavigateUp();
        }
        // safeRun gets the support-bar delegate and a handler that receives super's navigate-up as
        // a callback.
        return ObjectX.safeRun(delegate, delegate0 -> delegate0.onSupportNavigateUp(this, () -> super.onSupportNavigateUp()), false);
    }
}
