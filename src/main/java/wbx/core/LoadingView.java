package wbx.core;



import com.fenretix.sdk.wepay.platform.mvp.annotations.ViewAPI;

/**
 * View contract that adds only hideLoading to ProgressView.
 */
@ViewAPI
public interface LoadingView extends ProgressView {

    void hideLoading();

}
