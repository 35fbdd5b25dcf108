package com.dormeren.ui.wallet;

import android.content.ContentProvider;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;

import com.dormeren.biz.WalletBiz;
import com.fenretix.sdk.wepay.core.installer.InstallerImpl;
import com.fenretix.sdk.wepay.interfaces.AuthType;
import com.fenretix.sdk.wepay.interfaces.OnEvokeResultListenerAdapter;
import com.fenretix.sdk.wepay.interfaces.WalletPay;
import com.fenretix.sdk.wepay.kernel.installer.WbxInstaller;
import com.fenretix.sdk.wepay.net.bean.Status;
import com.ralnoria.common.data.response.wallet.WalletTokenResponse;

import org.robolectric.Robolectric;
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
        // a device has an Android id, which the SDK sends as its device number
        android.provider.Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                android.provider.Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        // Robolectric starts no content provider by itself: the SDK's two installers from the manifest
        create(WbxInstaller.class, "com.melsavik.goodluck.wbxinstaller");
        create(InstallerImpl.class, "com.melsavik.goodluck.fenretix.installer");
        WalletTokenResponse wallet = WalletBiz.getInstance()
                .register("110101199001012345", "周九", "bmljaw==", "职员").blockingGet().data;
        Funds.ownWallet(server, mobile, balance, payPassword);
        MyWalletActivity screen = WalletScreens.start(MyWalletActivity.class, MyWalletActivity.newIntent(RuntimeEnvironment.getApplication()));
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
        return screen;
    }

    /** Types digits on the SDK's pay-password keyboard of the screen. */
    public static void pin(android.app.Activity screen, String digits) {
        android.view.ViewGroup keyboard = screen.findViewById(com.melsavik.goodluck.R.id.layout_password_keyboard);
        for (char d : digits.toCharArray()) {
            for (int row = 0; row < keyboard.getChildCount(); row++) {
                android.view.ViewGroup line = (android.view.ViewGroup) keyboard.getChildAt(row);
                for (int col = 0; col < line.getChildCount(); col++) {
                    android.widget.TextView key = (android.widget.TextView) line.getChildAt(col);
                    if (key.getText().toString().equals(String.valueOf(d))) {
                        key.performClick();
                    }
                }
            }
        }
        WalletScreens.waitFor(() -> true);
    }

    private static <T extends ContentProvider> void create(Class<T> type, String authority) {
        ProviderInfo info = RuntimeEnvironment.getApplication().getPackageManager()
                .resolveContentProvider(authority, PackageManager.GET_META_DATA);
        Robolectric.buildContentProvider(type).create(info);
    }
}
