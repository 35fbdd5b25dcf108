package com.fenretix.sdk.wepay.domain.entity;

import com.fenretix.common.utils.extentions.ListX;
import com.fenretix.sdk.wepay.domain.AbstractPaycodeResultEntity;
import com.fenretix.sdk.wepay.domain.bean.PaycodePayListResultBean;

import java.util.ArrayList;
import java.util.List;

/** The wallet server's answer to the pay code's payment model list. */
public class PaycodePayListResultEntity extends AbstractPaycodeResultEntity {

    private final List<CardEntity> bindCards;

    public PaycodePayListResultEntity(List<CardEntity> bindCards, String status, String code, String cause, String error) {
        super(status, code, cause, error);
        this.bindCards = bindCards;
    }

    public PaycodePayListResultBean toBean() {
        return new PaycodePayListResultBean(ListX.map(bindCards == null ? new ArrayList<>() : bindCards, CardEntity::toBean),
                getStatus(), getCode(), getCause(), getError());
    }
}
