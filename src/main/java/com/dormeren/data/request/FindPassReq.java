package com.dormeren.data.request;

/**
 * 通过短信验证码找回（重设）登录密码的请求 body
 */
public class FindPassReq {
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
