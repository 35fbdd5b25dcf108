package wbx.core;

import com.fenretix.sdk.wepay.platform.mvp.annotations.PresenterAPI;

/**
 * Presenter contract for closing face scan and free password, the person-auth status query and the
 * face-auth flag.
 */
@PresenterAPI
public interface ScreenPresenter {

    void closeFaceScan();

    void queryPersonAuthStatus();

    boolean isFaceAuthEnabled();

    void closeFreePassword();
}
