package com.dormeren.data.wallet;

import java.io.Serializable;

/**
 * 充值、提现申请的结果：拉起支付 SDK 用的商户号、钱包 id 和 token
 */
public class RechargeDto implements Serializable {
    private String merchantId;
    private String walletId;
    private String token;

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
