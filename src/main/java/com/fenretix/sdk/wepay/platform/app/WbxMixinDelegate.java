/*
 * Accessors for the five delegate types an activity can mix in. The two base activities implement
 * each accessor either by looking the delegate up by interface or, for the type their annotation
 * omits, by logging an error and returning null.
 */
package com.fenretix.sdk.wepay.platform.app;

import com.fenretix.sdk.wepay.platform.app.delegate.WbxBizActivityDelegate;
import com.fenretix.sdk.wepay.platform.app.delegate.WbxBizBundleActivityDelegate;
import com.fenretix.sdk.wepay.platform.app.delegate.WbxFailureHandlerActivityDelegate;
import com.fenretix.sdk.wepay.platform.app.delegate.WbxInvisibleActivityDelegate;
import com.fenretix.sdk.wepay.platform.app.delegate.WbxSupportBarActivityDelegate;

public interface WbxMixinDelegate {

    WbxBizActivityDelegate getWbxBizActivityDelegate();

    WbxBizBundleActivityDelegate getWbxBizBundleActivityDelegate();

    WbxFailureHandlerActivityDelegate getWbxFailureHandlerActivityDelegate();

    WbxInvisibleActivityDelegate getWbxInvisibleActivityDelegate();

    WbxSupportBarActivityDelegate getWbxSupportBarActivityDelegate();
}
