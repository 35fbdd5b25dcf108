package com.fenretix.sdk.wepay.domain.bean;

import com.fenretix.common.utils.extentions.StringX;
import com.fenretix.sdk.wepay.domain.AbstractPaycodeResultBean;

import java.util.List;

/** The cards a pay code can be paid with. */
public class PaycodePayListResultBean extends AbstractPaycodeResultBean {

    private final List<CardBean> bindCards;

    public PaycodePayListResultBean(List<CardBean> bindCards, String status, String code, String cause, String error) {
        super(status, code, cause, error);
        this.bindCards = bindCards;
    }

    public List<CardBean> getBindCards() {
        return bindCards;
    }

    /** The server's reason, for a toast: the cause, else the error. */
    public String getSimpleMsg() {
        return StringX.or(getCause(), getError());
    }
}
