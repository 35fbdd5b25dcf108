package com.ralnoria.common.data.response.wallet;

import java.io.Serializable;

/**
 * 转账订单
 */
public class TrantResponse implements Serializable {
    private String requestId;
    private String serialNumber;
    private String merchantId;
    private String walletId;
    private String targetWalletId;
    private String token;
    private String amount;
    private String bankName;
    private String bankCardNumber;
    private String createDateTime;
    private String completeDateTime;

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

    public String getTargetWalletId() {
        return targetWalletId;
    }

    public String getToken() {
        return token;
    }

    public String getAmount() {
        return amount;
    }

    public String getBankName() {
        return bankName;
    }

    public String getBankCardNumber() {
        return bankCardNumber;
    }

    public String getCreateDateTime() {
        return createDateTime;
    }

    public String getCompleteDateTime() {
        return completeDateTime;
    }
}
