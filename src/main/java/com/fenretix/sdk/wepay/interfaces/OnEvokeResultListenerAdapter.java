/*
 * Implements every OnEvokeResultListener callback with an empty body. A host app can subclass it
 * and override only the results it cares about, then pass it to WalletPay.addOnEvokeResultListener
 * or to an evoke overload. Any callback that is not overridden does nothing, so those results are
 * ignored.
 */
package com.fenretix.sdk.wepay.interfaces;


import com.fenretix.sdk.wepay.net.bean.Status;
/**
 * SDK 入口调用结果回调adapter
 *
 */
public class OnEvokeResultListenerAdapter implements OnEvokeResultListener {
    @Override
    public void onAccessCardListResult(Status status, String extra) {
    }

    @Override
    public void onAccessOwnPaycodeResult(Status status, String extra) {
    }

    /**
     * Unlike the type-specific callbacks, this one receives the AuthType, so a single override can
     * branch on the business type instead of overriding each callback.
     */
    @Override
    public void onEvokeResult(AuthType evokeType, Status status, String extra) {

    }


    @Override
    public void onAccessSafetyResult(Status status, String extra) {
    }

    @Override
    public void onRechargeResult(Status status, String extra) {
    }

    @Override
    public void onTransferResult(Status status, String extra) {
    }

    @Override
    public void onWithholdingResult(Status status, String extra) {
    }

    @Override
    public void onRedPacketResult(Status status, String extra) {
    }

    @Override
    public void onAppPayResult(Status status, String extra) {
    }

    @Override
    public void onOnlinePayResult(Status status, String extra) {
    }

    @Override
    public void onValidatePasswordResult(Status status, String extra) {
    }

    @Override
    public void onFirstPasswordResult(Status status, String extra) {
    }

    @Override
    public void onVerifyCertResult(Status status, String extra) {

    }

    @Override
    public void onInstallCerResult(Status status, String extra) {

    }


    @Override
    public void onManualCheckCerResult(Status status, String extra) {

    }

    @Override
    public void onAutoCheckCerResult(Status status, String extra) {

    }


    @Override
    public void onAuthPersonResult(Status status, String extra) {
    }

    @Override
    public void onValueAddedResult(Status status, String extra) {

    }
}
