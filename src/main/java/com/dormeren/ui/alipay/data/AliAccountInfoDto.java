package com.dormeren.ui.alipay.data;

import java.io.Serializable;

/**
 * 鹅钱包信息：余额、默认支付宝账号及其认证状态
 */
public class AliAccountInfoDto implements Serializable {
    private double balance;
    private AliPayAccountDto alipayAccount;
    private String alipayRzStatus;

    public double getBalance() {
        return balance;
    }

    public AliPayAccountDto getAlipayAccount() {
        return alipayAccount;
    }

    public String getAlipayRzStatus() {
        return alipayRzStatus;
    }
}
