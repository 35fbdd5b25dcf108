package wbx.core;

import android.text.Editable;

import com.fenretix.sdk.wepay.platform.mvp.annotations.PresenterAPI;

/**
 * Presenter contract of the real-name check: SMS code sending with its cool-down, the ID number
 * and SMS code inputs, and the submit.
 */
@PresenterAPI
public interface AuthenticationPresenterApi {

    void submit();

    void sendSms();

    void startCoolTime();

    void onIdNumberChanged(Editable editable);

    void onSmsCodeChanged(Editable editable);
}
