package com.dormeren.data.request.alipay;

/**
 * 红包下单的结果：requestId 为订单号
 */
public class RedPackOrderResponse {
    private String requestId;

    public String getRequestId() {
        return requestId;
    }
}
