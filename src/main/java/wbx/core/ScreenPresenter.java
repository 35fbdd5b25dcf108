package wbx.core;

import com.fenretix.sdk.wepay.platform.mvp.annotations.PresenterAPI;

/**
 * Presenter contract for the loading indicator, readiness checks and back handling.
 */
@PresenterAPI
public interface ScreenPresenter {

    void closeFaceScan();

    void queryPersonAuthStatus();

    boolean isReady();

    void closeFreePassword();
}
