package com.fenretix.sdk.wepay.features.password;

import static com.dormeren.ui.wallet.WalletScreens.click;
import static com.dormeren.ui.wallet.WalletScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.dormeren.ui.wallet.MyWalletActivity;
import com.dormeren.ui.wallet.OwnWallet;
import com.dormeren.ui.wallet.WalletScreens;
import com.fenretix.sdk.SdkScreens;
import com.fenretix.sdk.wepay.features.bank.AddBankCardActivity;
import com.fenretix.sdk.wepay.features.bank.OwnerBankCardListActivity;
import com.fenretix.sdk.wepay.interfaces.SdkInstalled;
import com.fenretix.sdk.wepay.widget.LoadingTip;
import com.melsavik.goodluck.R;
import com.ralnoria.common.base.BaseApplication;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import backend.BackendServer;
import backend.Funds;
import backend.TestBackend;

/**
 * Job 38: the pay password checked before a bank card is added (CHECK_PASSWORD), a wrong one refused by the
 * server, and a forgotten one retrieved (FIND_PAY_PASSWORD: the ID number, a bank card with its SMS code, the new
 * password).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class PayPasswordCheckTest {

    @After
    public void leave() {
        WalletScreens.leave();
    }

    /** The card list's add button asks for the pay password. */
    private static Activity passwordCheck(MyWalletActivity home) {
        SdkScreens.afterCertificate(home);
        click(home, R.id.layout_bank);
        Activity list = SdkScreens.nextSdk(home);
        assertEquals(OwnerBankCardListActivity.class, list.getClass());
        click(list, R.id.add);
        return SdkScreens.nextSdk(list);
    }

    /** The alert the check screen shows with the server's cause (the SDK's loading is an alert too, with no message). */
    private static AlertDialog refusal() {
        for (android.app.Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof AlertDialog && dialog.isShowing() && shadowOf((AlertDialog) dialog).getMessage() != null
                    && shadowOf((AlertDialog) dialog).getMessage().length() > 0) {
                return (AlertDialog) dialog;
            }
        }
        return null;
    }

    @Test
    public void theRightPasswordLetsACardBeAdded() {
        Activity check = passwordCheck(OwnWallet.open("13900000382", 0, "123456"));
        // five digits are no password yet: nothing is sent
        SdkInstalled.typePin(check, "12345");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(LoadingTip.getInstance().isShowing(check));
        SdkInstalled.typePin(check, "6");
        Activity add = SdkScreens.nextSdk(check);
        assertEquals(AddBankCardActivity.class, add.getClass());
        waitFor(() -> !LoadingTip.getInstance().isShowing(check));
    }

    @Test
    public void aWrongPasswordIsRefusedAndAForgottenOneRetrieved() {
        String mobile = "13900000383";
        BackendServer server = TestBackend.get();
        Activity check = passwordCheck(OwnWallet.open(mobile, 0, "123456"));
        SdkInstalled.typePin(check, "654321");
        waitFor(() -> refusal() != null);
        AlertDialog refused = refusal();
        assertEquals("支付密码错误", shadowOf(refused).getMessage().toString());
        refused.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Activity retrieve = SdkScreens.nextSdk(check);
        assertEquals(RetrievePayPwdActivity.class, retrieve.getClass());
        ((EditText) retrieve.findViewById(R.id.webox_edit_find_password)).setText("110101199001012345");
        click(retrieve, R.id.webox_btn_verify);
        Activity card = SdkScreens.nextSdk(retrieve);
        ((EditText) card.findViewById(R.id.webox_edit_add_bank_card_number)).setText("6222020200112233445");
        ((EditText) card.findViewById(R.id.webox_edit_add_bank_phone)).setText(mobile);
        click(card, R.id.iv_check);
        click(card, R.id.webox_btn_add_bank_next);
        Activity sms = SdkScreens.nextSdk(card);
        ((EditText) sms.findViewById(R.id.webox_edit_authentication_msg)).setText(server.smsCode(mobile));
        click(sms, R.id.webox_btn_authentication_next);
        Activity setup = SdkScreens.nextSdk(sms);
        assertEquals(SetupPwdActivity.class, setup.getClass());
        SdkInstalled.typePin(setup, "470258");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        SdkInstalled.typePin(setup, "470258");
        waitFor(() -> "470258".equals(Funds.ownPassword(server, mobile)));
    }

    /** Retrieving from the security settings: an ID number other than the wallet's real name is refused there (told in a toast). */
    @Test
    public void aWrongIdNumberIsRefused() {
        MyWalletActivity home = OwnWallet.open("13900000386", 0, "123456");
        SdkScreens.afterCertificate(home);
        click(home, R.id.layout_aq_set);
        Activity settings = SdkScreens.nextSdk(home);
        click(settings, R.id.rl_find);
        Activity retrieve = SdkScreens.nextSdk(settings);
        assertEquals(RetrievePayPwdActivity.class, retrieve.getClass());
        assertEquals("验证", ((TextView) retrieve.findViewById(R.id.webox_btn_verify)).getText().toString());
        assertEquals("请输入身份证号", ((TextView) retrieve.findViewById(R.id.webox_edit_find_password)).getHint().toString());
        ((EditText) retrieve.findViewById(R.id.webox_edit_find_password)).setText("110101199001019999");
        click(retrieve, R.id.webox_btn_verify);
        waitFor(() -> "身份证号与实名信息不符".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(retrieve.isFinishing());
    }

    /** The wallet screen's password check (VALIDATE_PASSWORD) on the SDK's keyboard confirms the app server's order. */
    @Test
    public void theWalletScreenValidatesThePassword() {
        String mobile = "13900000384";
        MyWalletActivity home = OwnWallet.open(mobile, 0, "123456");
        SdkScreens.afterCertificate(home);
        click(home, R.id.layout_orderpass);
        Activity cashier = SdkScreens.nextSdk(home);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        SdkInstalled.typePin(cashier, "123456");
        waitFor(() -> "SUCCESS".equals(Funds.lastOwnOrder(TestBackend.get(), mobile, "PASSWORD")));
    }
}
