package wbx.core;

import com.fenretix.common.utils.function.Blocker;
import com.fenretix.sdk.wepay.platform.mvp.annotations.PresenterAPI;

/**
 * Keeps the title and the Blocker for the authentication screen.
 */
@PresenterAPI
public interface AuthPresenter {

    void setPassword(String password);

    void setBlocker(Blocker blocker);

    String getPassword();
}
