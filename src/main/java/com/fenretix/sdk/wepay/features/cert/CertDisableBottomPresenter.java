/*
 * Runs certificate deletion for the bottom dialog. It shows loading through the view's
 * failure-handler delegate and sends a delete for this device or a logical delete for a listed
 * device. The outcome goes to the caller's blockers. The delegate is fetched in onCreate, so
 * deleteCert relies on onCreate having run first.
 */
package com.fenretix.sdk.wepay.features.cert;

import com.fenretix.common.utils.function.Blocker;
import com.fenretix.common.utils.function.Consumer;
import com.fenretix.sdk.wepay.domain.bo.DeleteCertBO;
import com.fenretix.sdk.wepay.features.AbstractWbxPresenter;
import com.fenretix.sdk.wepay.platform.app.delegate.WbxFailureHandlerActivityDelegate;
import com.fenretix.sdk.wepay.platform.exception.Failure;

import wbx.core.FailureHandlerView;
import wbx.core.PresenterContract;

public class CertDisableBottomPresenter extends AbstractWbxPresenter<FailureHandlerView> implements PresenterContract {

    public WbxFailureHandlerActivityDelegate failureDelegate;

    @Override
    public void deleteCert(boolean isSelfCert, String deviceNo, Blocker successBlocker, Blocker failureBlocker) {
        failureDelegate.handlerLoading(true);
        Consumer successConsumer = it -> handleDeleteSuccess(successBlocker, it);
        Consumer<Failure> failureConsumer = it -> handleDeleteFailure(failureBlocker, it);
        if (isSelfCert) {
            getWePayApi().deleteCert(new DeleteCertBO(false, deviceNo), successConsumer, failureConsumer);
        } else {
            getWePayApi().deleteCertLogic(new DeleteCertBO(deviceNo), successConsumer, failureConsumer);
        }
    }

    private void handleDeleteSuccess(Blocker blocker, Object result) {
        // On success the blocker runs first and loading is hidden after it; a null blocker is
        // skipped.
        if (blocker != null) blocker.block();
        failureDelegate.handlerLoading(false);
    }

    private void handleDeleteFailure(Blocker blocker, Failure failure) {
        // Every failure goes to the delegate, but the failure blocker runs only for a
        // WbxResultError whose code equals "EJ0000998". For any other failure the dialog stays
        // open.
        this.failureDelegate.handleFailure(failure);
        if (failure instanceof Failure.WbxResultError && "EJ0000998".equals(((Failure.WbxResultError) failure).getErrorCode())) {
            blocker.block();
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        failureDelegate = viewApi.getWbxFailureHandlerActivityDelegate();
    }
}
