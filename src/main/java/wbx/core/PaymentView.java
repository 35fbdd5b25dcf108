package wbx.core;


import wbx.core.BaseViewApi;
import com.fenretix.sdk.wepay.platform.mvp.annotations.ViewAPI;

/**
 * Adds only dialog dismissal to the base view contract.
 */
@ViewAPI
public interface PaymentView extends BaseViewApi {
    void dismissDialog();
}
