package wbx.core;

import android.app.Activity;

import com.fenretix.sdk.wepay.platform.mvp.annotations.PresenterAPI;

/**
 * Calls a presenter makes to update the pay screen.
 */
@PresenterAPI
public interface PayView {
    void submitBindCard();

    void setPhone(CharSequence phone);

    void navigateTo(Class<? extends Activity> clz);

    void setCardNumber(CharSequence cardNumber);
}
