package com.dormeren.data.request;

/**
 * 修改个人信息、登录密码、手机号的请求 body；只发调用方设置过的字段
 */
public class ModifyPersonInfoReq {
    private String avatar;
    private String city;
    private String mobile;
    private String nickname;
    private String oldMobile;
    private String pwd;
    private String sex;
    private String smsCode;
    private String xiaoehao;

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setOldMobile(String oldMobile) {
        this.oldMobile = oldMobile;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setSmsCode(String smsCode) {
        this.smsCode = smsCode;
    }

    public void setXiaoehao(String xiaoehao) {
        this.xiaoehao = xiaoehao;
    }
}
