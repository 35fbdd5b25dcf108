package com.fenretix.sdk.wepay.domain.entity;

import com.fenretix.common.utils.extentions.StringX;
import com.fenretix.sdk.wepay.domain.AbstractPaycodeResultEntity;
import com.fenretix.sdk.wepay.domain.bean.PaycodeOpenResultBean;

/** The wallet server's answer to opening or closing the pay code; the switch is on for "OPEN". */
public class PaycodeOpenResultEntity extends AbstractPaycodeResultEntity {

    private final String payCodeSwitch;

    public PaycodeOpenResultEntity(String payCodeSwitch, String status, String code, String cause, String error) {
        super(status, code, cause, error);
        this.payCodeSwitch = payCodeSwitch;
    }

    public PaycodeOpenResultBean toBean() {
        return new PaycodeOpenResultBean(StringX.orEmpty(payCodeSwitch).equalsIgnoreCase("OPEN"),
                getStatus(), getCode(), getCause(), getError());
    }
}
