/*
 * View contract with a single call that shows a certificate error.
 */
package wbx.core;

import com.fenretix.sdk.wepay.platform.mvp.annotations.ViewAPI;

@ViewAPI
public interface CertView extends WbxViewApi {

    void showCertError();

}
