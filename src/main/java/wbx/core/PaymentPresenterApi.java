package wbx.core;

import com.fenretix.sdk.wepay.platform.mvp.annotations.PresenterAPI;

/**
 * Payment presenter: certificate download plus reporting a payment error message.
 */
@PresenterAPI
public interface PaymentPresenterApi extends CertDownloadPresenter {
    void showPayError(String errorMessage);
}
