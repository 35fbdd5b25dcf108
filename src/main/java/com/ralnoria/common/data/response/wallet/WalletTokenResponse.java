package com.ralnoria.common.data.response.wallet;

import java.io.Serializable;

/**
 * 钱包授权：拉起支付 SDK 用的商户号、钱包 id、token 和密钥
 */
public class WalletTokenResponse implements Serializable {
    private String merchantId;
    private String walletId;
    private String token;
    private String secretKey;
    private String status;

    public String getMerchantId() {
        return merchantId;
    }

    public String getWalletId() {
        return walletId;
    }

    public String getToken() {
        return token;
    }

    public String getSecretKey() {
        return secretKey;
    }

    public String getStatus() {
        return status;
    }
}
