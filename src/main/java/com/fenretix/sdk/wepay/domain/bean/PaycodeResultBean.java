package com.fenretix.sdk.wepay.domain.bean;

/** One generated pay code (PaycodeResultEntity.toBean): its batch, expiry, content and order. */
public class PaycodeResultBean {

    private final String batchNo;
    private final String expireTime;
    private final String codeData;
    private final long codeOrder;

    public PaycodeResultBean(String batchNo, String expireTime, String codeData, long codeOrder) {
        this.batchNo = batchNo;
        this.expireTime = expireTime;
        this.codeData = codeData;
        this.codeOrder = codeOrder;
    }

    public String getBatchNo() {
        return batchNo;
    }

    public String getExpireTime() {
        return expireTime;
    }

    public String getCodeData() {
        return codeData;
    }

    public long getCodeOrder() {
        return codeOrder;
    }
}
