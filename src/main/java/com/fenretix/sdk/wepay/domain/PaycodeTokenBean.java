package com.fenretix.sdk.wepay.domain;

import com.google.gson.Gson;

import java.util.ArrayList;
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
    private final List<String> passwordFreeOrderList;

    public PaycodeTokenBean(String token, String requestId,
                            String merchantOrderId, boolean payCodeSwitch,
                            long nextInterval, List<String> passwordFreeOrderList,
                            String status, String code, String cause, String error) {
        super(status, code, cause, error);
        this.token = token;
        this.requestId = requestId;
        this.merchantOrderId = merchantOrderId;
        this.payCodeSwitch = payCodeSwitch;
        this.nextInterval = nextInterval;
        this.passwordFreeOrderList = passwordFreeOrderList != null ? new ArrayList<>(passwordFreeOrderList) : new ArrayList<>();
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

    /** The merchant orders paid without a password; empty when there are none. */
    public List<String> getPasswordFreeOrderList() {
        return passwordFreeOrderList;
    }

    /** What the app reads back through WalletPay.getResultObject: {"passwordFreeOrderList":[...]}. */
    public String getJsonStringForPasswordFreeOrderList() {
        return new Gson().toJson(Collections.singletonMap("passwordFreeOrderList", passwordFreeOrderList));
    }

    /** What the app reads back through WalletPay.getResultObject: {"merchantOrderId":"..."}. */
    public String getJsonStringForMerchantOrderId() {
        return new Gson().toJson(Collections.singletonMap("merchantOrderId", merchantOrderId));
    }
}
