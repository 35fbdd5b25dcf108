package com.dormeren.data.wallet;

import java.io.Serializable;

/**
 * 钱包交易记录详情
 */
public class BillDelationDto implements Serializable {
    private String tradeType;
    private String tradeTitle;
    private String direction;
    private String amount;
    private String orderStatus;
    private String paymentType;
    private String bankName;
    private String bankCardNumber;
    private String serialNumber;
    private String requestId;
    private String oriRequestId;
    private String groupId;
    private String senderUnid;
    private String targetUnid;
    private String summary;
    private String createDateTime;

    public String getTradeType() {
        return tradeType;
    }

    public String getTradeTitle() {
        return tradeTitle;
    }

    public String getDirection() {
        return direction;
    }

    public String getAmount() {
        return amount;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public String getPaymentType() {
        return paymentType;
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

    public String getRequestId() {
        return requestId;
    }

    public String getOriRequestId() {
        return oriRequestId;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getSenderUnid() {
        return senderUnid;
    }

    public String getTargetUnid() {
        return targetUnid;
    }

    public String getSummary() {
        return summary;
    }

    public String getCreateDateTime() {
        return createDateTime;
    }
}
