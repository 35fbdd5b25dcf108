package com.dormeren.data.request;

/**
 * 手机号密码登录的请求 body
 */
public class PwdLoginReq {
    private String mobile;
    private String pwd;

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }
}
