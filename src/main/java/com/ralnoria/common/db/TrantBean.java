package com.ralnoria.common.db;

/**
 * 本地保存的红包/转账领取状态（MessageColumns.TAB_NAME_TRANT 的一行），serialNumber 为主键
 */
public class TrantBean {

    private String serialNumber;
    /** 交易状态 */
    private String status;
    private String type;
    private String userId;
    /** 备注 */
    private String mark;
    /** 保存时间（秒），用来判断是否已过期 */
    private String ylString1;
    private String ylString2;
    private String ylString3;

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getMark() {
        return mark;
    }

    public void setMark(String mark) {
        this.mark = mark;
    }

    public String getYlString1() {
        return ylString1;
    }

    public void setYlString1(String ylString1) {
        this.ylString1 = ylString1;
    }

    public String getYlString2() {
        return ylString2;
    }

    public void setYlString2(String ylString2) {
        this.ylString2 = ylString2;
    }

    public String getYlString3() {
        return ylString3;
    }

    public void setYlString3(String ylString3) {
        this.ylString3 = ylString3;
    }
}
