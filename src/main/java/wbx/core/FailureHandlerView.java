/*
 * MVP view contract that exposes the delegate handling failures for the hosting activity.
 */
package wbx.core;

import com.fenretix.sdk.wepay.platform.app.delegate.WbxFailureHandlerActivityDelegate;
import com.fenretix.sdk.wepay.platform.mvp.annotations.ViewAPI;

@ViewAPI
public interface FailureHandlerView extends BaseViewApi {

    WbxFailureHandlerActivityDelegate getWbxFailureHandlerActivityDelegate();

}
