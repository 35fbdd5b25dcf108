package wbx.core;



import com.fenretix.sdk.wepay.platform.mvp.annotations.ViewAPI;

/**
 * Adds only dialog dismissal to the progress view contract.
 */
@ViewAPI
public interface PaymentView extends ProgressView {
    void dismissDialog();
}
