package com.ralnoria.common.data.response.wallet;

import java.io.Serializable;

/**
 * 发红包的结果：订单号、流水号及拉起支付 SDK 用的商户号、钱包 id 和 token
 */
public class RedPackResponse implements Serializable {
    private String requestId;
    private String serialNumber;
    private String merchantId;
    private String walletId;
    private String token;

    public String getRequestId() {
        return requestId;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public String getMerchantId() {
        return merchantId;
    }

    public String getWalletId() {
        return walletId;
    }

    public String getToken() {
        return token;
    }
}
