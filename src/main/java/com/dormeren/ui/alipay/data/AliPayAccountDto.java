package com.dormeren.ui.alipay.data;

import java.io.Serializable;

/**
 * 鹅钱包绑定的一个支付宝账户
 */
public class AliPayAccountDto implements Serializable {
    private String accountId;
    private String logonId;
    private String nickName;
    private String avatar;
    private int isDefault;
    private String quota;

    public String getAccountId() {
        return accountId;
    }

    public String getLogonId() {
        return logonId;
    }

    public String getNickName() {
        return nickName;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getIsDefault() {
        return isDefault;
    }

    public String getQuota() {
        return quota;
    }
}
