package wbx.core;

import com.fenretix.sdk.wepay.core.database.PaycodeEntity;
import com.fenretix.sdk.wepay.platform.mvp.annotations.PresenterAPI;

/**
 * Pay code presenter; the view is set through setView, and the token poll is paused and resumed
 * explicitly.
 */
@PresenterAPI
public interface PaycodePresenterApi {
    void setView(OwnPaycodePresenterApi view);

    PaycodeEntity getPaycode();

    void loadCards();
    void hideLoading2();

    void markPaycodeUsed();

    void pausePolling();
    void resumePolling();
    void stopCountdown();
}
