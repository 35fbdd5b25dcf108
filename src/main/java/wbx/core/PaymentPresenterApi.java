package wbx.core;

import com.fenretix.sdk.wepay.platform.mvp.annotations.PresenterAPI;

/**
 * Payment presenter: certificate upload plus encoding and uploading a picked image.
 */
@PresenterAPI
public interface PaymentPresenterApi extends CertDownloadPresenter {
    void uploadImage(String path);
}
