package com.dormeren.data.request.wallet;

/**
 * 支付密码校验单的创建、查询请求 body
 */
public class PassOrderReq {
    private String authType;
    private String requestId;

    public void setAuthType(String authType) {
        this.authType = authType;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }
}
