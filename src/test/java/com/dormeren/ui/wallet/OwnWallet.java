package com.dormeren.ui.wallet;

import com.dormeren.biz.WalletBiz;
import com.fenretix.sdk.wepay.interfaces.AuthType;
import com.fenretix.sdk.wepay.interfaces.OnEvokeResultListenerAdapter;
import com.fenretix.sdk.wepay.interfaces.SdkInstalled;
import com.fenretix.sdk.wepay.interfaces.WalletPay;
import com.fenretix.sdk.wepay.net.bean.Status;
import com.ralnoria.common.data.response.wallet.WalletTokenResponse;

import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

import backend.BackendServer;
import backend.Funds;

/** Test setup of the own wallet: the payment SDK started as a device starts it, a wallet opened, its certificate installed. */
public final class OwnWallet {

    private OwnWallet() {
    }

    /**
     * A logged-in user whose own wallet is open, with the SDK's certificate and the given balance and pay password;
     * returns the wallet's screen, from which the SDK was evoked.
     */
    public static MyWalletActivity open(String mobile, double balance, String payPassword) {
        BackendServer server = WalletScreens.loggedIn(mobile);
        SdkInstalled.install();
        WalletTokenResponse wallet = WalletBiz.getInstance()
                .register("110101199001012345", "周九", "bmljaw==", "职员").blockingGet().data;
        Funds.ownWallet(server, mobile, balance, payPassword);
        MyWalletActivity screen = WalletScreens.start(MyWalletActivity.class, MyWalletActivity.newIntent(RuntimeEnvironment.getApplication()));
        certificate(wallet);
        return screen;
    }

    /** The SDK (installed) evoked as the account form evokes it once a wallet is made: it installs the wallet's certificate. */
    public static void certificate(WalletTokenResponse wallet) {
        AtomicReference<Status> cert = new AtomicReference<>();
        WalletPay.evoke(wallet.getMerchantId(), wallet.getWalletId(), wallet.getSecretKey(), AuthType.AUTO_CHECK_CER,
                new OnEvokeResultListenerAdapter() {
                    @Override
                    public void onAutoCheckCerResult(Status status, String extra) {
                        WalletPay.removeOnEvokeResultListener(this);
                        cert.set(status);
                    }
                });
        WalletScreens.waitFor(() -> cert.get() != null);
        if (cert.get() != Status.SUCCESS) {
            throw new AssertionError("certificate: " + cert.get());
        }
    }
}
