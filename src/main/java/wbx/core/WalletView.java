/*
 * View contract for the wallet screen that adds a loading indicator toggle to WbxViewApi.
 */
package wbx.core;



import com.fenretix.sdk.wepay.platform.mvp.annotations.ViewAPI;

@ViewAPI
public interface WalletView extends WbxViewApi {
    /**
     * 加载中
     *
     * @param showLoading true-显示加载提示
     */
    void showLoading(boolean showLoading);
}
