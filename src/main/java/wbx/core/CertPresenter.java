/*
 * Adds a Boolean listener and an upload that takes raw bytes to the certificate-upload presenter.
 */
package wbx.core;

import com.fenretix.common.utils.function.Consumer;
import com.fenretix.sdk.wepay.platform.mvp.annotations.PresenterAPI;

@PresenterAPI
public interface CertPresenter extends CertDownloadPresenter {
    void setListener(Consumer<Boolean> consumer);

    void uploadBytes(byte[] bytes);
}
