package wbx.core;

import com.fenretix.sdk.wepay.platform.mvp.annotations.ViewAPI;

/**
 * View contract that adds only hideLoading to BaseViewContract.
 */
@ViewAPI
public interface LoadingView extends BaseViewContract {

    void hideLoading();

}
