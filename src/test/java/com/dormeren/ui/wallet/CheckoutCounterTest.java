package com.dormeren.ui.wallet;

import static com.dormeren.ui.wallet.WalletScreens.click;
import static com.dormeren.ui.wallet.WalletScreens.next;
import static com.dormeren.ui.wallet.WalletScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.EditText;

import com.fenretix.sdk.SdkScreens;
import com.fenretix.sdk.wepay.features.payment.CheckoutCounterActivity;
import com.fenretix.sdk.wepay.interfaces.SdkInstalled;
import com.melsavik.goodluck.R;
import com.ralnoria.common.base.BaseApplication;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

import backend.Funds;
import backend.TestBackend;

/**
 * Job 34: paying in the SDK's cashier by the pay password typed on its keyboard: a recharge (on a new wallet whose
 * pay password is set on the SDK's screen first), a wrong password the server refuses, and a withdrawal.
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

    @Test
    public void aWrongPasswordIsRefusedAndShown() {
        Activity cashier = cashier(OwnWallet.open("13900000342", 0, "258013"), R.id.layrecharge, "30");
        SdkInstalled.typePin(cashier, "111111");
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("支付密码错误", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertFalse(cashier.isFinishing());
        assertEquals(0, Funds.ownBalance(TestBackend.get(), "13900000342"), 0.001);
    }

    @Test
    public void withdrawThroughTheCashier() {
        Activity cashier = cashier(OwnWallet.open("13900000343", 100, "258013"), R.id.laywithdraw, "40");
        SdkInstalled.typePin(cashier, "258013");
        waitFor(cashier::isFinishing);
        assertEquals(60, Funds.ownBalance(TestBackend.get(), "13900000343"), 0.001);
    }

    /**
     * From the wallet screen (past the password page the certificate's flow opens, the password being set already),
     * the recharge or withdrawal screen with an amount, its button, then the SDK's cashier.
     */
    private static Activity cashier(Activity wallet, int entry, String amount) {
        waitFor(() -> shadowOf(wallet).peekNextStartedActivity() != null);
        SdkScreens.forgetStarted(wallet);
        click(wallet, entry);
        Activity screen = next(wallet);
        ((EditText) screen.findViewById(R.id.edMoney)).setText(amount);
        click(screen, R.id.recharge);
        Activity cashier = SdkScreens.nextSdk(screen);
        assertEquals(CheckoutCounterActivity.class, cashier.getClass());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return cashier;
    }
}
