package wbx.core;

import com.fenretix.common.utils.function.Blocker;
import com.fenretix.sdk.wepay.platform.mvp.annotations.PresenterAPI;

/**
 * Keeps the title and the Blocker for the authentication screen.
 */
@PresenterAPI
public interface AuthPresenter {

    void setTitle(String title);

    void setBlocker(Blocker blocker);

    String getTitle();
}
