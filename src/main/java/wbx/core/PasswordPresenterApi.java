package wbx.core;

import com.fenretix.sdk.wepay.platform.mvp.annotations.PresenterAPI;

/**
 * Presenter calls of the portrait check: load the captured portrait, then submit it.
 */
@PresenterAPI
public interface PasswordPresenterApi {
    void loadPortrait(String path);
    void submitPortrait();
}
