/*
 * Request body for sending a red packet: total amount, packet count, packet type, remark,
 * per-packet amount, and a target user or group id. All are set and read through plain accessors,
 * with no checks between them.
 */
package com.dormeren.data.request.wallet;

public class SendRedPagkReq {

    /**
     * amount : 100
     * packetCount : 3
     * packetType : EQUAL
     * remark : 去吧皮卡丘
     * singleAmount : 0
     * targetUnid :
     * groupId :
     */

    private double amount;
    /**
     * Defaults to 0 when unset; no setter here compares the count against amount or singleAmount.
     */
    private int packetCount;
    private String packetType;
    private String remark;
    private double singleAmount;
    /**
     * targetUnid and groupId are independent strings; the sample leaves both empty, and nothing
     * here requires exactly one of them to be set.
     */
    private String targetUnid;
    private String groupId;

    public String getTargetUnid() {
        return targetUnid;
    }

    public void setTargetUnid(String targetUnid) {
        this.targetUnid = targetUnid;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public int getPacketCount() {
        return packetCount;
    }

    public void setPacketCount(int packetCount) {
        this.packetCount = packetCount;
    }

    public String getPacketType() {
        return packetType;
    }

    public void setPacketType(String packetType) {
        this.packetType = packetType;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public double getSingleAmount() {
        return singleAmount;
    }

    public void setSingleAmount(double singleAmount) {
        this.singleAmount = singleAmount;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }
}
