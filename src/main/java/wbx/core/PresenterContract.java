package wbx.core;

import com.fenretix.common.utils.function.Blocker;
import com.fenretix.sdk.wepay.platform.mvp.annotations.PresenterAPI;

@PresenterAPI
public interface PresenterContract {
    /**
     * Deletes this device's certificate or another device's, with success and failure callbacks.
     */
    void deleteCert(boolean isSelfCert, String deviceNo, Blocker successBlocker, Blocker failureBlocker);
}
