/*
 * View contract that receives a user-info result bean for display.
 */
package wbx.core;

import com.fenretix.sdk.wepay.domain.bean.UserInfoResultBean;
import com.fenretix.sdk.wepay.platform.mvp.annotations.ViewAPI;

@ViewAPI
public interface UserInfoView extends WbxViewApi {
    void showUserInfo(UserInfoResultBean userInfoResultBean);
}
