package com.dormeren.data.request.alipay;

/**
 * 鹅钱包提现到支付宝（及提现下单、费率查询）的请求 body
 */
public class WithholdingReq {
    private String amount;
    private String accountId;
    private String paymentPassword;

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public void setPaymentPassword(String paymentPassword) {
        this.paymentPassword = paymentPassword;
    }
}
