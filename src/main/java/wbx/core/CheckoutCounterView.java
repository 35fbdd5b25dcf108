package wbx.core;

import com.fenretix.common.utils.function.Blocker;
import com.fenretix.sdk.wepay.platform.mvp.annotations.ViewAPI;

/**
 * The cashier screen as its presenter sees it: the pay-auth panel, the face failure dialog and the
 * liveness permissions, plus the activity calls the presenter makes on it.
 */
@ViewAPI
public interface CheckoutCounterView extends WbxViewApi {

    PayAuthView getPayAuthDelegate();

    void showFaceFailureDialog(String cause, String hint);

    void requestLivenessPermissions(Blocker action);

    boolean isFinishing();

    void runOnUiThread(Runnable action);
}
