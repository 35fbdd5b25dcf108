/*
 * Presenter contract that uploads a certificate file to a location, reports a Boolean outcome to a
 * consumer, and holds a progress value.
 */
package wbx.core;

import com.fenretix.common.utils.function.Consumer;
import com.fenretix.sdk.wepay.platform.mvp.annotations.PresenterAPI;

import java.io.File;

@PresenterAPI
public interface CertDownloadPresenter {
    void uploadCert(String location, File certFile, Consumer<Boolean> consumer);

    void setProgress(int progress);

    int getProgress();
}
