package com.dormeren.data.request.alipay;

/**
 * 从支付宝充值到鹅钱包的请求 body
 */
public class WalletRechargeReq {
    private String amount;

    public void setAmount(String amount) {
        this.amount = amount;
    }
}
