package com.dormeren.data.request;

/**
 * 手机验证码登录、绑定手机号的请求 body
 */
public class SmsLoginReq {
    private String mobile;
    private String smsCode;

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setSmsCode(String smsCode) {
        this.smsCode = smsCode;
    }
}
