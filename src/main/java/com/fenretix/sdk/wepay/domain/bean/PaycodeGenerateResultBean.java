package com.fenretix.sdk.wepay.domain.bean;

import com.fenretix.sdk.wepay.domain.AbstractPaycodeResultBean;

import java.util.List;

/**
 * A new batch of pay codes: the codes, the batch's expiry and creation times, how long each code
 * is shown (ms), and whether paying by pay code is on.
 */
public class PaycodeGenerateResultBean extends AbstractPaycodeResultBean {

    private final List<PaycodeResultBean> payCodes;
    private final String expireTime;
    private final String createTime;
    private final long eachShowTime;
    private final boolean payCodeSwitch;

    public PaycodeGenerateResultBean(List<PaycodeResultBean> payCodes, String expireTime, String createTime,
                                     long eachShowTime, boolean payCodeSwitch,
                                     String status, String code, String cause, String error) {
        super(status, code, cause, error);
        this.payCodes = payCodes;
        this.expireTime = expireTime;
        this.createTime = createTime;
        this.eachShowTime = eachShowTime;
        this.payCodeSwitch = payCodeSwitch;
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

    public long getEachShowTime() {
        return eachShowTime;
    }

    public boolean isPayCodeSwitch() {
        return payCodeSwitch;
    }
}
