/*
 * Holds a payment-code token answer with boxed and text-typed fields, and converts it to a
 * PaycodeTokenBean with plain types. The switch becomes a boolean, a missing interval gets a
 * default, and a missing order list becomes an empty list.
 */
package com.fenretix.sdk.wepay.domain;

import com.fenretix.common.utils.extentions.StringX;

import java.util.Collections;
import java.util.List;
public class PaycodeTokenEntity extends AbstractPaycodeResultEntity {

    private final String token;
    private final String requestId;
    private final String merchantOrderId;
    /**
     * Boxed so that an absent interval stays null until toBean replaces it with 3000.
     */
    private final Long nextInterval;
    /**
     * Kept as text; only "OPEN", in any letter case, counts as switched on.
     */
    private final String payCodeSwitch;
    /** Orders already paid without a password, when the answer lists them (Gson fills it). */
    private List<Object> passwordFreeOrderList;

    public PaycodeTokenEntity(String token, String requestId,
                              String merchantOrderId, String payCodeSwitch,
                              Long nextInterval, String status, String code, String cause, String error) {
        super(status, code, cause, error);
        this.token = token;
        this.requestId = requestId;
        this.merchantOrderId = merchantOrderId;
        this.nextInterval = nextInterval;
        this.payCodeSwitch = payCodeSwitch;
    }

    public PaycodeTokenBean toBean() {
        // For example, payCodeSwitch "open" with nextInterval null gives a bean with payCodeSwitch
        // true and nextInterval 3000L, while any other switch text gives false.
        PaycodeTokenBean result = new PaycodeTokenBean(this.token, this.requestId,
                this.merchantOrderId, StringX.orEmpty(this.payCodeSwitch).equalsIgnoreCase("OPEN"),
                this.nextInterval != null ? this.nextInterval : 3000L,
                this.getStatus(), this.getCode(), this.getCause(), this.getError(),
                this.passwordFreeOrderList != null ? this.passwordFreeOrderList : Collections.emptyList());
        return result;
    }
}
