package com.fenretix.sdk.wepay.domain.bean;

import com.fenretix.sdk.wepay.domain.AbstractPaycodeResultBean;

/** The pay code switch after opening or closing it. */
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
