package wbx.core;

import com.fenretix.common.utils.function.Consumer;
import com.fenretix.sdk.wepay.platform.mvp.annotations.PresenterAPI;

/**
 * isShowing reports whether progress is being displayed; the listener gets Integer progress
 * values.
 */
@PresenterAPI
public interface ProgressPresenter {

    void resetCoolTime();

    void setProgressListener(Consumer<Integer> progressListener);

    boolean isShowing();
}
