package com.dormeren.data.request.wallet;

/**
 * 转账、确认收款的请求 body
 */
public class TrantReq {
    private double amount;
    private String remark;
    private String targetUnid;
    private String groupId;
    private String serialNumber;

    public void setAmount(double amount) {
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

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }
}
