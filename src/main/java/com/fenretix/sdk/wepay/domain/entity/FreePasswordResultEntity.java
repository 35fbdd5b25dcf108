package com.fenretix.sdk.wepay.domain.entity;

import com.fenretix.common.utils.extentions.StringX;
import com.fenretix.sdk.wepay.domain.bean.FreePasswordResultBean;
import com.fenretix.sdk.wepay.domain.bean.ResponseBeanKt;

/** The wallet server's answer to opening or closing password-free pay. */
public class FreePasswordResultEntity {

    private final String status;
    private final String code;
    private final String cause;
    private final String freePasswordSwitch;

    public FreePasswordResultEntity(String status, String code, String cause, String freePasswordSwitch) {
        this.status = status;
        this.code = code;
        this.cause = cause;
        this.freePasswordSwitch = freePasswordSwitch;
    }

    public FreePasswordResultBean toBean() {
        return new FreePasswordResultBean(ResponseBeanKt.toMerchantStatus(status), ResponseBeanKt.toErrorCode(code), StringX.orEmpty(cause),
                StringX.orEmpty(freePasswordSwitch));
    }
}
