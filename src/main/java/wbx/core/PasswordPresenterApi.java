package wbx.core;

import com.fenretix.sdk.wepay.platform.mvp.annotations.PresenterAPI;

/**
 * Presenter calls for password entry: show an error or dismiss.
 */
@PresenterAPI
public interface PasswordPresenterApi {
    void loadPortrait(String path);
    void dismiss();
}
