package com.dormeren.data.request.alipay;

/**
 * 红包下单、发送、领取、查询的请求 body
 */
public class RedPackOrderReq {
    private String amount;
    private String remark;
    private String targetUnid;
    private String groupId;
    private String paymentPassword;
    private String requestId;
    private String serialNumber;

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setTargetUnid(String targetUnid) {
        this.targetUnid = targetUnid;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setPaymentPassword(String paymentPassword) {
        this.paymentPassword = paymentPassword;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }
}
