package com.dormeren.data.request.alipay;

/**
 * 提现费率：service 为手续费（元），rate 为费率（%）
 */
public class MoneyRateResponse {
    private String rate;
    private String service;

    public String getRate() {
        return rate;
    }

    public String getService() {
        return service;
    }
}
