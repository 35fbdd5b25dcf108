package com.fenretix.sdk.wepay.platform.exception;

/** Handles a failure of the Java layer: runs its action, then shows it. */
public interface FailureHandler {

    void handleFailure(Failure failure);

    void renderFailure(Failure failure);

    /** Runs the failure's action and then renderFailure, which shows nothing here. */
    class BaseFailureHandler implements FailureHandler {

        @Override
        public void handleFailure(Failure failure) {
            if (failure == null) return;
            failure.getAction().getAction().block();
            renderFailure(failure);
        }

        @Override
        public void renderFailure(Failure failure) {
        }
    }
}
