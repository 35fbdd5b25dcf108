package com.dormeren.data.request.wallet;

/**
 * 钱包授权（token）的请求 body
 */
public class WalletTokenReq {
    private String businessType;

    public void setBusinessType(String businessType) {
        this.businessType = businessType;
    }
}
