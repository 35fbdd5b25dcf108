package com.dormeren.data.request;

/**
 * 注册的请求 body
 */
public class RegisterReq {
    private String mobile;
    private String pwd;
    private String smsCode;

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public void setSmsCode(String smsCode) {
        this.smsCode = smsCode;
    }
}
