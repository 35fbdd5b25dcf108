package wbx.core;

import com.fenretix.common.utils.function.Consumer;
import com.fenretix.sdk.wepay.platform.mvp.annotations.PresenterAPI;

/**
 * isCoolTimeRunning reports whether the SMS code cool-down is still running; the listener gets
 * the seconds left.
 */
@PresenterAPI
public interface ProgressPresenter {

    void resetCoolTime();

    void setProgressListener(Consumer<Integer> progressListener);

    boolean isCoolTimeRunning();
}
