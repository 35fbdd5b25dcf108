package wbx.core;

import com.fenretix.common.utils.function.Blocker;
import com.fenretix.sdk.wepay.platform.mvp.annotations.PresenterAPI;

@PresenterAPI
public interface PresenterContract {
    /**
     * show selects showing or hiding for the given type, with ready and close as callbacks.
     */
    void show(boolean show, String type, Blocker ready, Blocker close);
}
