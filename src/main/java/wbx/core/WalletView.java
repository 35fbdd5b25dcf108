package wbx.core;


import wbx.core.BaseViewApi;
import com.fenretix.sdk.wepay.platform.mvp.annotations.ViewAPI;

@ViewAPI
public interface WalletView extends BaseViewApi {
    /**
     * 加载中
     *
     * @param showLoading true-显示加载提示
     */
    void showLoading(boolean showLoading);
}
