/*
 * Holds the detail of one red-packet order: its status, completion time, total and received
 * amounts, serial number, and the sender's and receiver's ids and wallet ids. All nine fields are
 * strings with plain accessors, and nothing here relates or checks them.
 */
package com.dormeren.data.wallet;

public class AliPayRedPackDelationDto {

    /**
     * orderStatus : FINISH
     * completeDateTime : 2019-08-23 14:46:57
     * amount : 2
     * receivedAmount : 1
     */

    private String orderStatus;
    private String walletId;
    /**
     * Plain text in the sample's yyyy-MM-dd HH:mm:ss layout; no parsing or format check happens
     * here.
     */
    private String completeDateTime;
    /**
     * Amounts are strings even though the sample shows numbers such as 2 and 1, so any arithmetic
     * must parse them first, for example with new BigDecimal(amount). An unset amount is null and
     * would fail to parse.
     */
    private String amount;
    private String serialNumber;
    private String receivedAmount;
    private String receiveUnid;
    private String senderUnid;
    private String receiveWalletId;

    public String getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    public String getWalletId() {
        return walletId;
    }

    public void setWalletId(String walletId) {
        this.walletId = walletId;
    }

    public String getCompleteDateTime() {
        return completeDateTime;
    }

    public void setCompleteDateTime(String completeDateTime) {
        this.completeDateTime = completeDateTime;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public String getReceivedAmount() {
        return receivedAmount;
    }

    public void setReceivedAmount(String receivedAmount) {
        this.receivedAmount = receivedAmount;
    }

    public String getReceiveUnid() {
        return receiveUnid;
    }

    public void setReceiveUnid(String receiveUnid) {
        this.receiveUnid = receiveUnid;
    }

    public String getSenderUnid() {
        return senderUnid;
    }

    public void setSenderUnid(String senderUnid) {
        this.senderUnid = senderUnid;
    }

    public String getReceiveWalletId() {
        return receiveWalletId;
    }

    public void setReceiveWalletId(String receiveWalletId) {
        this.receiveWalletId = receiveWalletId;
    }
}
