package wbx.core;

import com.fenretix.common.utils.function.Blocker;
import com.fenretix.sdk.wepay.platform.mvp.annotations.PresenterAPI;

/**
 * Verifies a passcode and runs onVerified afterwards.
 */
@PresenterAPI
public interface VerifyPresenterApi {

    void verifyWithCallback(String passcode, Blocker onVerified);
}
