/*
 * View contract that shows or hides progress of a given type.
 */
package wbx.core;

import com.fenretix.sdk.wepay.platform.mvp.annotations.ViewAPI;

@ViewAPI
public interface ProgressView extends WbxViewApi {

    void showProgress(boolean show, int type);
}
