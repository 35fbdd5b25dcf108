package com.fenretix.sdk.wepay.interfaces;

/**
 * What WalletPay.evoke puts under "result": whether the request was handed to the wallet
 * service (the business outcome comes later through the listener).
 */
public enum EvokeResultStatus {
    SUCCESS,
    FAILED
}
