package com.dormeren.data.request.wallet;

/**
 * 充值、提现申请的请求 body
 */
public class RechargeReq {
    private String amount;
    private String remark;

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
