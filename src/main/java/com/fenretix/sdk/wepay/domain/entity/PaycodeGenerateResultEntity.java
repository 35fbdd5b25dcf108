package com.fenretix.sdk.wepay.domain.entity;

import com.fenretix.common.utils.extentions.ListX;
import com.fenretix.common.utils.extentions.StringX;
import com.fenretix.sdk.wepay.domain.AbstractPaycodeResultEntity;
import com.fenretix.sdk.wepay.domain.PaycodeResultEntity;
import com.fenretix.sdk.wepay.domain.bean.PaycodeGenerateResultBean;

import java.util.ArrayList;
import java.util.List;

/** The wallet API's answer to generating a batch of pay codes. */
public class PaycodeGenerateResultEntity extends AbstractPaycodeResultEntity {

    private final List<PaycodeResultEntity> payCodes;
    private final String expireTime;
    private final String createTime;
    private final long eachShowTime;
    private final String payCodeSwitch;

    public PaycodeGenerateResultEntity(List<PaycodeResultEntity> payCodes, String expireTime, String createTime,
                                       long eachShowTime, String payCodeSwitch,
                                       String status, String code, String cause, String error) {
        super(status, code, cause, error);
        this.payCodes = payCodes;
        this.expireTime = expireTime;
        this.createTime = createTime;
        this.eachShowTime = eachShowTime;
        this.payCodeSwitch = payCodeSwitch;
    }

    /** Absent codes give an empty list and absent times empty strings; the switch is on only for "OPEN". */
    public PaycodeGenerateResultBean toBean() {
        return new PaycodeGenerateResultBean(
                ListX.map(payCodes != null ? payCodes : new ArrayList<>(), PaycodeResultEntity::toBean),
                StringX.orEmpty(expireTime), StringX.orEmpty(createTime), eachShowTime,
                StringX.orEmpty(payCodeSwitch).equalsIgnoreCase("OPEN"),
                getStatus(), getCode(), getCause(), getError());
    }
}
