/*
 * Receives the replies the WeChat client sends back to this app, and turns a successful login
 * authorization into a WxloginReg event on the default EventBus. onCreate builds the IWXAPI and
 * passes the launching intent to it, and onNewIntent does the same for later intents, so the SDK
 * calls back onReq or onResp on this activity. onResp closes the activity after a denied,
 * cancelled or successful authorization.
 */
package com.melsavik.goodluck.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.ralnoria.common.base.BaseApplication;
import com.ralnoria.common.biz.ConfigureManager;
import com.ralnoria.common.data.event.WxloginReg;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.mm.opensdk.utils.Log;

import org.greenrobot.eventbus.EventBus;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    // IWXAPI 是第三方app和微信通信的openApi接口
    private IWXAPI api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The null check creates the API object only once per activity instance, before any intent
        // is handed to it.
        if (api == null) {
            api = WXAPIFactory.createWXAPI(BaseApplication.getAppContext(), ConfigureManager.getInstance().getWxAppId(1), false);
        }

        try {
            Intent intent = getIntent();
            api.handleIntent(intent, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the newest intent, so any later read sees this
        // one and not the launching intent.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    // 微信发送请求到第三方应用时，会回调到该方法
    @Override
    public void onReq(BaseReq req) {
    }

    // 第三方应用发送到微信的请求处理后的响应结果，会回调到该方法
    @Override
    public void onResp(BaseResp resp) {
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_AUTH_DENIED: {// 用户拒绝
                Log.e("msg", "用户拒绝登录");
                finish();
                break;
            }
            case BaseResp.ErrCode.ERR_USER_CANCEL: {//用户取消
                Log.e("msg", "用户取消登录");
                finish();
                break;
            }
            case BaseResp.ErrCode.ERR_OK: {// 授权成功
                // An ERR_OK result is read as an auth response to get the one-time code and the
                // state string that came back with it.
                SendAuth.Resp authResp = (SendAuth.Resp) resp;
                String code = authResp.code;
                // 不记录授权码
                Log.e("msg", "返回" + authResp.errCode);
                WxloginReg wxloginReg = new WxloginReg();
                wxloginReg.setCode(code);
                wxloginReg.setMpt(0);
                // The returned state string is stored as the login type.
                wxloginReg.setLoginType(authResp.state);
                // Subscribers on the default EventBus get the code; the activity then finishes,
                // since it sets no layout of its own.
                EventBus.getDefault().post(wxloginReg);
                finish();
                break;
            }
        }

    }
}
