/*
 * Empty interface tagged with ViewAPI. WbxViewApi extends it as part of its view contract.
 */
package wbx.core;

import com.fenretix.sdk.wepay.platform.mvp.annotations.ViewAPI;

@ViewAPI
public interface BaseViewApi {
}
