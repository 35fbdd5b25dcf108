package com.dormeren.data.wallet;

import java.io.Serializable;

/**
 * 提现订单
 */
public class WithDrawingDto implements Serializable {
    private String tradeTitle;
    private double amount;
    private double arrivalAmount;
    private String serviceFee;
    private String orderStatus;
    private String bankName;
    private String bankCardNumber;
    private String serialNumber;
    private String createDateTime;
    private String completeDateTime;

    public String getTradeTitle() {
        return tradeTitle;
    }

    public double getAmount() {
        return amount;
    }

    public double getArrivalAmount() {
        return arrivalAmount;
    }

    public String getServiceFee() {
        return serviceFee;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public String getBankName() {
        return bankName;
    }

    public String getBankCardNumber() {
        return bankCardNumber;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public String getCreateDateTime() {
        return createDateTime;
    }

    public String getCompleteDateTime() {
        return completeDateTime;
    }
}
