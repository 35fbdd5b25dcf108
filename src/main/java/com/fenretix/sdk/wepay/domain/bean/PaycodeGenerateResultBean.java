package com.fenretix.sdk.wepay.domain.bean;

import com.fenretix.sdk.wepay.domain.AbstractPaycodeResultBean;

import java.util.List;

/** A new batch of pay codes: the codes, when the batch expires and when it was made. */
public class PaycodeGenerateResultBean extends AbstractPaycodeResultBean {

    private final List<PaycodeResultBean> payCodes;
    private final String expireTime;
    private final String createTime;

    public PaycodeGenerateResultBean(List<PaycodeResultBean> payCodes, String expireTime, String createTime,
                                     String status, String code, String cause, String error) {
        super(status, code, cause, error);
        this.payCodes = payCodes;
        this.expireTime = expireTime;
        this.createTime = createTime;
    }

    public List<PaycodeResultBean> getPayCodes() {
        return payCodes;
    }

    public String getExpireTime() {
        return expireTime;
    }

    public String getCreateTime() {
        return createTime;
    }
}
