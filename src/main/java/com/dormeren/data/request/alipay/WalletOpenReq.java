package com.dormeren.data.request.alipay;

/**
 * 开通鹅钱包的请求 body
 */
public class WalletOpenReq {
    private String name;
    private String idCardNo;
    private String mobile;

    public void setName(String name) {
        this.name = name;
    }

    public void setIdCardNo(String idCardNo) {
        this.idCardNo = idCardNo;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
