/*
 * Dialog-style variant of the business base activity, whose annotation swaps the support-bar
 * delegate for the invisible delegate. It keeps its own private Lazy fields, which are separate
 * from the parent's same-named ones, and it overrides all five delegate getters. In this class the
 * support-bar getter is the one that logs an error and returns null. onDestroy first runs the
 * parent's teardown, including the handler cleanup, and then disposes these four Lazies.
 */
package com.fenretix.sdk.wepay.platform.app;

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
import com.fenretix.sdk.wepay.platform.app.delegate.WbxInvisibleActivityDelegateImpl;
import com.fenretix.sdk.wepay.platform.app.delegate.WbxMixinActivityDelegate;
import com.fenretix.sdk.wepay.platform.app.delegate.WbxSupportBarActivityDelegate;
import com.fenretix.sdk.wepay.utlis.PLogUtil;

/**
 * When the helper's class walk reaches this annotation it stops here unless superimposeFlag is
 * set, and in that case the parent's list is not merged in. WbxSupportBarActivityDelegateImpl is
 * absent from this list and WbxInvisibleActivityDelegateImpl is present.
 */
@WbxMixinActivityDelegate({WbxFailureHandlerActivityDelegateImpl.class, WbxBizBundleActivityDelegateImpl.class,
        WbxInvisibleActivityDelegateImpl.class, WbxFindViewActivityDelegateImpl.class,
        WbxBizActivityDelegateImpl.class})
public abstract class WbxBizDialogBaseAppCompatActivity extends WbxBizBaseAppCompatActivity {
    private final Lazy<WbxFailureHandlerActivityDelegate> mWbxFailureHandlerActivityDelegateLazy = new Lazy<WbxFailureHandlerActivityDelegate>(() -> (WbxFailureHandlerActivityDelegate) getDelegate(com.fenretix.sdk.wepay.platform.app.delegate.WbxFailureHandlerActivityDelegate.class));
    private final Lazy<WbxBizBundleActivityDelegate> mWbxBizBundleActivityDelegateLazy = new Lazy<WbxBizBundleActivityDelegate>(() -> (WbxBizBundleActivityDelegate) getDelegate(com.fenretix.sdk.wepay.platform.app.delegate.WbxBizBundleActivityDelegate.class));
    // Resolves the invisible delegate that this class's annotation adds and the parent's
    // annotation does not list.
    private final Lazy<WbxInvisibleActivityDelegate> mWbxInvisibleActivityDelegate = new Lazy<WbxInvisibleActivityDelegate>(() -> (WbxInvisibleActivityDelegate) getDelegate(com.fenretix.sdk.wepay.platform.app.delegate.WbxInvisibleActivityDelegate.class));
    private final Lazy<WbxBizActivityDelegate> mWbxBizActivityDelegateLazy = new Lazy<WbxBizActivityDelegate>(() -> (WbxBizActivityDelegate) getDelegate(com.fenretix.sdk.wepay.platform.app.delegate.WbxBizActivityDelegate.class));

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
        return mWbxInvisibleActivityDelegate.getValue();
    }

    @Override
    public com.fenretix.sdk.wepay.platform.app.delegate.WbxSupportBarActivityDelegate getWbxSupportBarActivityDelegate() {
        // WbxSupportBarActivityDelegateImpl is not listed here, so callers must handle a null
        // result; the error is logged, not thrown.
        PLogUtil.e("", new NotFoundDelegateException("You need to implement 'WbxSupportBarActivityDelegate'"));
        return null;
    }

    @Override
    public void onDestroy() {
        // super.onDestroy runs first, so the parent removes handler callbacks and disposes its own
        // Lazies before these four are disposed.
        super.onDestroy();
        mWbxFailureHandlerActivityDelegateLazy.dispose();
        mWbxBizBundleActivityDelegateLazy.dispose();
        mWbxInvisibleActivityDelegate.dispose();
        mWbxBizActivityDelegateLazy.dispose();
    }
}
