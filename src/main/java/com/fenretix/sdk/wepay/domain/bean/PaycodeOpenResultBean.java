package com.fenretix.sdk.wepay.domain.bean;

import com.fenretix.sdk.wepay.domain.AbstractPaycodeResultBean;

/** The answer to opening or closing the own pay code: whether paying by pay code is now on. */
public class PaycodeOpenResultBean extends AbstractPaycodeResultBean {

    private final boolean payCodeSwitch;

    public PaycodeOpenResultBean(boolean payCodeSwitch, String status, String code, String cause, String error) {
        super(status, code, cause, error);
        this.payCodeSwitch = payCodeSwitch;
    }

    public boolean isPayCodeSwitch() {
        return payCodeSwitch;
    }
}
