package wbx.core;

import com.fenretix.common.utils.function.Blocker;
import com.fenretix.sdk.wepay.platform.mvp.annotations.PresenterAPI;

/**
 * Keeps the first password entry and submits the password for the password screen.
 */
@PresenterAPI
public interface AuthPresenter {

    void setPassword(String password);

    void submitPassword(Blocker blocker);

    String getPassword();
}
