package com.ralnoria.common.data.event;

/**
 * 微信授权结果（EventBus 事件），也是微信登录、绑定微信的请求 body：
 * code 为微信授权码，loginType 为发起授权的页面标记
 */
public class WxloginReg {
    private String code;
    private int mpt;
    private String loginType;

    public void setCode(String code) {
        this.code = code;
    }

    public void setMpt(int mpt) {
        this.mpt = mpt;
    }

    public String getLoginType() {
        return loginType;
    }

    public void setLoginType(String loginType) {
        this.loginType = loginType;
    }
}
