package com.fenretix.sdk.wepay.domain.entity;

import com.fenretix.common.utils.extentions.ListX;
import com.fenretix.common.utils.extentions.StringX;
import com.fenretix.sdk.wepay.domain.AbstractPaycodeResultEntity;
import com.fenretix.sdk.wepay.domain.PaycodeResultEntity;
import com.fenretix.sdk.wepay.domain.bean.PaycodeGenerateResultBean;

import java.util.ArrayList;
import java.util.List;

/** The wallet server's answer to generatePayCode. */
public class PaycodeGenerateResultEntity extends AbstractPaycodeResultEntity {

    private final List<PaycodeResultEntity> payCodes;
    private final String expireTime;
    private final String createTime;

    public PaycodeGenerateResultEntity(List<PaycodeResultEntity> payCodes, String expireTime, String createTime,
                                       String status, String code, String cause, String error) {
        super(status, code, cause, error);
        this.payCodes = payCodes;
        this.expireTime = expireTime;
        this.createTime = createTime;
    }

    public PaycodeGenerateResultBean toBean() {
        return new PaycodeGenerateResultBean(
                ListX.map(payCodes == null ? new ArrayList<>() : payCodes, PaycodeResultEntity::toBean),
                StringX.orEmpty(expireTime), StringX.orEmpty(createTime), getStatus(), getCode(), getCause(), getError());
    }
}
