package wbx.core;


import wbx.core.BaseViewApi;
import com.fenretix.sdk.wepay.platform.mvp.annotations.ViewAPI;

@ViewAPI
public interface ReloadView extends BaseViewApi {

    /**
     * 重新加载
     */
    void reload();

}
