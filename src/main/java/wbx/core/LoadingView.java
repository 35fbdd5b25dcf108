package wbx.core;


import wbx.core.BaseViewApi;
import com.fenretix.sdk.wepay.platform.mvp.annotations.ViewAPI;

/**
 * View contract that adds only hideLoading to BaseViewApi.
 */
@ViewAPI
public interface LoadingView extends BaseViewApi {

    void hideLoading();

}
