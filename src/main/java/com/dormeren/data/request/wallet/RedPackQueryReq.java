package com.dormeren.data.request.wallet;

/**
 * 查询、领取红包的请求 body
 */
public class RedPackQueryReq {
    private String queryType;
    private String requestId;
    private String serialNumber;

    public void setQueryType(String queryType) {
        this.queryType = queryType;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }
}
