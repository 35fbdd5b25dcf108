/*
 * Presenter contract to refresh the paycode and report if enabled.
 */
package wbx.core;

import com.fenretix.sdk.wepay.platform.mvp.annotations.PresenterAPI;

@PresenterAPI
public interface PaycodePresenter {
    void refresh();

    boolean isEnabled();
}
