/*
 * Base activity whose class annotation lists the delegate implementations the mixin helper
 * creates, and which exposes those delegates through the WbxMixinDelegate getters. Each getter
 * asks getDelegate for the delegate of one interface type the first time it runs and holds the
 * result in a Lazy. The invisible-delegate getter instead logs an error and returns null, because
 * no implementation of that type is listed here. onCreate sets the layout and runs the
 * view-initialisation hooks. onDestroy clears the main-thread handler's queue and then disposes
 * every Lazy.
 */
package com.fenretix.sdk.wepay.platform.app;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.fenretix.common.utils.property.Lazy;
import com.fenretix.sdk.wepay.platform.app.delegate.NotFoundDelegateException;
import com.fenretix.sdk.wepay.platform.app.delegate.WbxBizActivityDelegate;
import com.fenretix.sdk.wepay.platform.app.delegate.WbxBizActivityDelegateImpl;
import com.fenretix.sdk.wepay.platform.app.delegate.WbxBizBundleActivityDelegate;
import com.fenretix.sdk.wepay.platform.app.delegate.WbxBizBundleActivityDelegateImpl;
import com.fenretix.sdk.wepay.platform.app.delegate.WbxFailureHandlerActivityDelegate;
import com.fenretix.sdk.wepay.platform.app.delegate.WbxFailureHandlerActivityDelegateImpl;
import com.fenretix.sdk.wepay.platform.app.delegate.WbxFindViewActivityDelegateImpl;
import com.fenretix.sdk.wepay.platform.app.delegate.WbxInvisibleActivityDelegate;
import com.fenretix.sdk.wepay.platform.app.delegate.WbxMixinActivityDelegate;
import com.fenretix.sdk.wepay.platform.app.delegate.WbxSupportBarActivityDelegate;
import com.fenretix.sdk.wepay.platform.app.delegate.WbxSupportBarActivityDelegateImpl;
import com.fenretix.sdk.wepay.utlis.PLogUtil;

/**
 * When the helper's class walk reaches this annotation, it creates one instance of each class in
 * the order given. That order is also the order in which delegates receive callbacks and are
 * searched by getDelegate.
 */
@WbxMixinActivityDelegate({WbxFailureHandlerActivityDelegateImpl.class, WbxBizBundleActivityDelegateImpl.class,
        WbxSupportBarActivityDelegateImpl.class, WbxFindViewActivityDelegateImpl.class,
        WbxBizActivityDelegateImpl.class})
public abstract class WbxBizBaseAppCompatActivity extends WbxBaseAppCompatActivity implements WbxMixinDelegate {
    // This main-looper handler is built on the first getUIHandler call, and onDestroy checks
    // isInitialized before touching it.
    private final Lazy<Handler> mUIHandlerLazy = new Lazy<Handler>(
            () -> new Handler(Looper.getMainLooper())
    );

    // Each Lazy below asks getDelegate for the delegate implementing one interface the first time
    // its getter runs, and casts the result to that interface.
    private final Lazy<WbxFailureHandlerActivityDelegate> mWbxFailureHandlerActivityDelegateLazy = new Lazy<WbxFailureHandlerActivityDelegate>(() -> (WbxFailureHandlerActivityDelegate) getDelegate(com.fenretix.sdk.wepay.platform.app.delegate.WbxFailureHandlerActivityDelegate.class));
    private final Lazy<WbxBizBundleActivityDelegate> mWbxBizBundleActivityDelegateLazy = new Lazy<WbxBizBundleActivityDelegate>(() -> (WbxBizBundleActivityDelegate) getDelegate(com.fenretix.sdk.wepay.platform.app.delegate.WbxBizBundleActivityDelegate.class));
    private final Lazy<WbxSupportBarActivityDelegate> mWbxSupportBarActivityDelegateLazy = new Lazy<WbxSupportBarActivityDelegate>(() -> (WbxSupportBarActivityDelegate) getDelegate(com.fenretix.sdk.wepay.platform.app.delegate.WbxSupportBarActivityDelegate.class));
    private final Lazy<WbxBizActivityDelegate> mWbxBizActivityDelegateLazy = new Lazy<WbxBizActivityDelegate>(() -> (WbxBizActivityDelegate) getDelegate(com.fenretix.sdk.wepay.platform.app.delegate.WbxBizActivityDelegate.class));

    public Handler getUIHandler() {
        return mUIHandlerLazy.getValue();
    }

    @Override
    public com.fenretix.sdk.wepay.platform.app.delegate.WbxBizActivityDelegate getWbxBizActivityDelegate() {
        return mWbxBizActivityDelegateLazy.getValue();
    }

    @Override
    public com.fenretix.sdk.wepay.platform.app.delegate.WbxBizBundleActivityDelegate getWbxBizBundleActivityDelegate() {
        return mWbxBizBundleActivityDelegateLazy.getValue();
    }

    @Override
    public com.fenretix.sdk.wepay.platform.app.delegate.WbxFailureHandlerActivityDelegate getWbxFailureHandlerActivityDelegate() {
        return mWbxFailureHandlerActivityDelegateLazy.getValue();
    }

    @Override
    public com.fenretix.sdk.wepay.platform.app.delegate.WbxInvisibleActivityDelegate getWbxInvisibleActivityDelegate() {
        // This class's annotation lists no invisible-delegate implementation, so callers get null
        // and the missing-delegate error is only logged, not thrown.
        PLogUtil.e("", new NotFoundDelegateException("You need to implement 'WbxInvisibleActivityDelegate'"));
        return null;
    }

    @Override
    public com.fenretix.sdk.wepay.platform.app.delegate.WbxSupportBarActivityDelegate getWbxSupportBarActivityDelegate() {
        return mWbxSupportBarActivityDelegateLazy.getValue();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A layout id of 0 skips setContentView and leaves content setup to the subclass.
        int id = getLayoutResourcesId();
        if (id != 0) {
            setContentView(id);
        }
        // If the activity is already finishing after super.onCreate, onInitView and onInitViewData
        // are not called.
        if (!isFinishing()) {
            onInitView();
            onInitViewData(savedInstanceState);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending posts and messages are removed only if the handler was ever created, so no
        // handler is built during teardown.
        if (mUIHandlerLazy.isInitialized()) {
            mUIHandlerLazy.getValue().removeCallbacksAndMessages(null);
        }
        mUIHandlerLazy.dispose();
        mWbxFailureHandlerActivityDelegateLazy.dispose();
        mWbxBizBundleActivityDelegateLazy.dispose();
        mWbxSupportBarActivityDelegateLazy.dispose();
        mWbxBizActivityDelegateLazy.dispose();
    }
}
