/*
 * Decides whether the user counts as logged in by checking that the stored token, the IM user id
 * and the stored login response's unid are all present.
 */
package com.dormeren.biz;

import android.content.Context;
import android.text.TextUtils;

import com.ralnoria.common.biz.BaseLoginManager;
import com.ralnoria.common.data.response.LoginResponse;
import com.tencent.qcloud.tim.demo.login.UserInfo;

public class	LoginManager {
    private static final LoginManager ourInstance = new LoginManager();

    public static LoginManager getInstance() {
        return ourInstance;
    }

    private LoginManager() {
    }

    /**
     * 判断登录状态，没token或者没有IM登陆信息都认为没登陆
     * @param context
     * @return
     */
    public boolean isLogin(Context context){
        String token = BaseLoginManager.getInstance().getToken(context);
        if(TextUtils.isEmpty(token)){
            return false;
        }

        UserInfo userInfo = UserInfo.getInstance();
        if(userInfo == null){
            return false;
        }

        String id = userInfo.getUserId();
        if(TextUtils.isEmpty(id)){
            return false;
        }
        // The last check also requires a stored login response with a non-empty unid, the same
        // value NewFriendManagerV2 uses to build its storage key.
        LoginResponse response = BaseLoginManager.getInstance().getLoginResponse(context);
        if(response == null || TextUtils.isEmpty(response.getUnid())){
            return false;
        }
        return true;
    }

}
