package com.fenretix.sdk.wepay.domain;

import com.google.gson.Gson;

import java.util.Collections;
import java.util.List;

/**
 * Resolved form built by PaycodeTokenEntity.toBean. The switch is already a boolean and
 * nextInterval is always set, but token, requestId and merchantOrderId arrive unchanged, so they
 * may still be null.
 */
public class PaycodeTokenBean extends AbstractPaycodeResultBean {

    private final String token;
    private final String requestId;
    private final String merchantOrderId;
    private final boolean payCodeSwitch;
    private final long nextInterval;
    private final List<Object> passwordFreeOrderList;

    public PaycodeTokenBean(String token, String requestId,
                            String merchantOrderId, boolean payCodeSwitch,
                            long nextInterval, String status, String code, String cause, String error,
                            List<Object> passwordFreeOrderList) {
        super(status, code, cause, error);
        this.token = token;
        this.requestId = requestId;
        this.merchantOrderId = merchantOrderId;
        this.payCodeSwitch = payCodeSwitch;
        this.nextInterval = nextInterval;
        this.passwordFreeOrderList = passwordFreeOrderList;
    }

    public String getMerchantOrderId() {
        return merchantOrderId;
    }

    /**
     * This is 3000 when the entity carried no interval. An explicit 0 from the entity stays 0.
     */
    public long getNextInterval() {
        return nextInterval;
    }

    public String getRequestId() {
        return requestId;
    }

    public String getToken() {
        return token;
    }

    public boolean isPayCodeSwitch() {
        return payCodeSwitch;
    }

    /** Orders paid without a password since the code was shown; empty when there are none. */
    public List<Object> getPasswordFreeOrderList() {
        return passwordFreeOrderList;
    }

    /** The password-free orders as JSON, the result handed to the app. */
    public String getJsonStringForPasswordFreeOrderList() {
        return new Gson().toJson(passwordFreeOrderList);
    }

    /** {"merchantOrderId": ...}, the result handed to the app once an order is found. */
    public String getJsonStringForMerchantOrderId() {
        return new Gson().toJson(Collections.singletonMap("merchantOrderId", merchantOrderId));
    }
}
