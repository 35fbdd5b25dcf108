package com.dormeren.data.request.wallet;

/**
 * 创建钱包的请求 body
 */
public class WalletResisterReq {
    private String idCardNo;
    private String name;
    private String nickname;
    private String profession;

    public void setIdCardNo(String idCardNo) {
        this.idCardNo = idCardNo;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setProfession(String profession) {
        this.profession = profession;
    }
}
