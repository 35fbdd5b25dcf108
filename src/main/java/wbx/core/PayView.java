package wbx.core;

import android.app.Activity;

import com.fenretix.sdk.wepay.platform.mvp.annotations.PresenterAPI;

/**
 * Calls the add-bank-card screen makes to its presenter.
 */
@PresenterAPI
public interface PayView {
    void submitBindCard();

    void setPhone(CharSequence phone);

    void queryBindResult(Class<? extends Activity> clz);

    void setCardNumber(CharSequence cardNumber);
}
