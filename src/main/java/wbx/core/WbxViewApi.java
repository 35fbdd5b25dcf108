package wbx.core;

import com.fenretix.sdk.wepay.platform.app.WbxMixinDelegate;
import com.fenretix.sdk.wepay.platform.mvp.annotations.ViewAPI;

/**
 * Combines the base view contract with the Wbx mixin delegate.
 */
@ViewAPI
public interface WbxViewApi extends BaseViewApi, WbxMixinDelegate {
}
