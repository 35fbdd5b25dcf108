/*
 * MVP view contract for screens that can reload their content.
 */
package wbx.core;



import com.fenretix.sdk.wepay.platform.mvp.annotations.ViewAPI;

@ViewAPI
public interface ReloadView extends WbxViewApi {

    /**
     * 重新加载
     */
    void reload();

}
