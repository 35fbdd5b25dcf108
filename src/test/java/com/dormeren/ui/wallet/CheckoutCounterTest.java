package com.dormeren.ui.wallet;

import static com.dormeren.ui.wallet.WalletScreens.click;
import static com.dormeren.ui.wallet.WalletScreens.next;
import static com.dormeren.ui.wallet.WalletScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.EditText;

import com.fenretix.sdk.wepay.features.payment.CheckoutCounterActivity;
import com.fenretix.sdk.wepay.interfaces.SdkInstalled;
import com.melsavik.goodluck.R;
import com.ralnoria.common.base.BaseApplication;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

import backend.Funds;
import backend.TestBackend;

/**
 * Job 34, so far: a new own wallet (certificate, pay password set on the SDK's screen), then a recharge from the
 * wallet screen reaches the SDK's cashier. Paying there is not yet driven.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class CheckoutCounterTest {

    @After
    public void leave() {
        WalletScreens.leave();
    }

    @Test
    public void rechargeThroughTheCashier() {
        Activity wallet = OwnWallet.open("13900000341", 0, null);
        WalletScreens.waitFor(() -> shadowOf(wallet).peekNextStartedActivity() != null);
        Activity setup = next(wallet);
        SdkInstalled.typePin(setup, "258013");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        SdkInstalled.typePin(setup, "258013");
        waitFor(setup::isFinishing);
        shadowOf(wallet).clearNextStartedActivities();
        click(wallet, R.id.layrecharge);
        Activity recharge = next(wallet);
        ((EditText) recharge.findViewById(R.id.edMoney)).setText("30");
        click(recharge, R.id.recharge);
        waitFor(() -> shadowOf(recharge).peekNextStartedActivity() != null || shadowOf(wallet).peekNextStartedActivity() != null);
        Activity from = shadowOf(recharge).peekNextStartedActivity() != null ? recharge : wallet;
        Activity cashier = next(from);
        assertEquals(CheckoutCounterActivity.class, cashier.getClass());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        SdkInstalled.typePin(cashier, "258013");
        waitFor(recharge::isFinishing);
        assertEquals(30, Funds.ownBalance(TestBackend.get(), "13900000341"), 0.001);
    }
}
