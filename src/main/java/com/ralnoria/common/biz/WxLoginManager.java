/*
 * Singleton that starts WeChat authorization login through an IWXAPI registered with the login app
 * id (type 1 from ConfigureManager). wxLogin checks that WeChat is installed, showing a toast
 * otherwise, and then sends a SendAuth request. The result arrives later through the WeChat SDK,
 * not as a return value.
 */
package com.ralnoria.common.biz;

import android.util.Log;

import com.ralnoria.common.base.BaseApplication;
import com.ralnoria.common.widget.ToastHelper;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WxLoginManager {
    private static final WxLoginManager ourInstance = new WxLoginManager();

    public static WxLoginManager getInstance() {
        return ourInstance;
    }

    private WxLoginManager() {
    }

    private IWXAPI api;

    private IWXAPI getApi() {
        if (api == null) {
            // Created once with the login id known at the first call; a config saved later does
            // not change it.
            api = WXAPIFactory.createWXAPI(BaseApplication.getAppContext(), ConfigureManager.getInstance().getWxAppId(1),false);
        }
        Log.e("msg", "登录wxID="+ConfigureManager.getInstance().getWxAppId(1));
        return api;
    }

    private static final int THUMB_SIZE = 150;

    /**
     * 发起微信授权登录
     *
     * @param state 请求的 state 字段
     */
    public void wxLogin(String state) {
        IWXAPI api = getApi();
        if (!api.isWXAppInstalled()) {
            ToastHelper.show(BaseApplication.getAppContext(), "未安装微信");
            return;
        }
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        // WeChat returns this state with the authorization response, so the caller can match the
        // reply to its request.
        req.state = state;
        api.sendReq(req);
    }


}
