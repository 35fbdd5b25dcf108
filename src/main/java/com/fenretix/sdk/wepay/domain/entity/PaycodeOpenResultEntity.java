package com.fenretix.sdk.wepay.domain.entity;

import com.fenretix.common.utils.extentions.StringX;
import com.fenretix.sdk.wepay.domain.AbstractPaycodeResultEntity;
import com.fenretix.sdk.wepay.domain.bean.PaycodeOpenResultBean;

/** The wallet API's answer to opening or closing the own pay code. */
public class PaycodeOpenResultEntity extends AbstractPaycodeResultEntity {

    private final String payCodeSwitch;

    public PaycodeOpenResultEntity(String payCodeSwitch, String status, String code, String cause, String error) {
        super(status, code, cause, error);
        this.payCodeSwitch = payCodeSwitch;
    }

    /** The switch is on only for "OPEN", in any letter case. */
    public PaycodeOpenResultBean toBean() {
        return new PaycodeOpenResultBean(StringX.orEmpty(payCodeSwitch).equalsIgnoreCase("OPEN"),
                getStatus(), getCode(), getCause(), getError());
    }
}
