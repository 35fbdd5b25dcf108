package wbx.core;

import com.fenretix.common.utils.function.Blocker;
import com.fenretix.sdk.wepay.platform.mvp.annotations.PresenterAPI;

/**
 * Payment fragment presenter: loading, the free-password window, lifecycle relays,
 * opening, closing and clearing the paycode, and the usable paycode count.
 */
@PresenterAPI
public interface OwnPaycodePresenterApi {

    FragmentView getFragmentView();

    void loadPaycodes(boolean silent);
    void saveFreePwdAuth(boolean enabled);

    void onStart();

    void onPause();

    void onResume();

    void loadPaycodes();
    void openPaycode();
    void confirmClosePaycode();
    Long countUsablePaycodes();

    void startAppPay(String token);
    void clearPaycodes(Blocker blocker);
}
