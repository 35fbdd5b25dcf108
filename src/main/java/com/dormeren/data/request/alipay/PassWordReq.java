package com.dormeren.data.request.alipay;

/**
 * 设置、重置、修改、校验支付密码的请求 body
 */
public class PassWordReq {
    private String password;
    private String oldPassword;
    private String smsCode;

    public void setPassword(String password) {
        this.password = password;
    }

    public void setOldPassword(String oldPassword) {
        this.oldPassword = oldPassword;
    }

    public void setSmsCode(String smsCode) {
        this.smsCode = smsCode;
    }
}
