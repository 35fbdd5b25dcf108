/*
 * Presenter contract for card entry: navigation, refresh and start callbacks, field-change hooks,
 * and an SMS code request.
 */
package wbx.core;

import android.text.Editable;

import com.fenretix.sdk.wepay.platform.mvp.annotations.PresenterAPI;

@PresenterAPI
public interface PaymentPresenter {

    void onNext();

    void onBack();

    void onRefresh();

    void onStart();

    void onCardNumberChanged(Editable editable);

    void onExpiryChanged(Editable editable);

    void onCvvChanged(Editable editable);

    void fetchBindCardSmsCode();
}
