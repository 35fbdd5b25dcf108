package wbx.core;

import com.fenretix.common.utils.function.Blocker;
import com.fenretix.sdk.wepay.platform.mvp.annotations.PresenterAPI;

/**
 * Payment fragment presenter: loading and enabled state, lifecycle relays, password, retry, finish
 * and countdown.
 */
@PresenterAPI
public interface OwnPaycodePresenterApi {

    FragmentView getFragmentView();

    void setLoading(boolean loading);
    void saveFreePwdAuth(boolean enabled);

    void onStart();

    void onPause();

    void onResume();

    void showPassword();
    void openPaycode();
    void confirmClosePaycode();
    Long countUsablePaycodes();

    void startAppPay(String token);
    void setBlocker(Blocker blocker);
}
