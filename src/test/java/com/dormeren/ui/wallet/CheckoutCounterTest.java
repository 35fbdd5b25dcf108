package com.dormeren.ui.wallet;

import static com.dormeren.ui.wallet.WalletScreens.click;
import static com.dormeren.ui.wallet.WalletScreens.next;
import static com.dormeren.ui.wallet.WalletScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dormeren.ui.msg.PayUsers;
import com.fenretix.sdk.SdkScreens;
import com.fenretix.sdk.wepay.features.payment.CheckoutCounterActivity;
import com.fenretix.sdk.wepay.features.sensetime.WbxSilentLivenessDialog;
import com.fenretix.sdk.wepay.interfaces.SdkInstalled;
import com.melsavik.goodluck.R;
import com.ralnoria.common.base.BaseApplication;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

import wbx.core.FaceResultDialog;

import backend.Funds;
import backend.TestBackend;

/**
 * Job 34: paying in the SDK's cashier by the pay password typed on its keyboard: a recharge (on a new wallet whose
 * pay password is set on the SDK's screen first), a wrong password the server refuses, a withdrawal, and a bank card's
 * first payment, which the server has confirmed by an SMS code to the card's phone instead; a card picked in the
 * payment-method list, which alone shows checked; and face pay, whose liveness check cannot run on this platform (no SenseTime camera and model), which the cashier tells.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class CheckoutCounterTest {

    public static final String CARD = "6222020200112233";
    /** The phone the card was bound with: not the wallet owner's. */
    public static final String CARD_PHONE = "13700000340";

    @After
    public void leave() {
        WalletScreens.leave();
    }

    @Test
    public void rechargeThroughTheCashier() {
        Activity wallet = OwnWallet.open("13900000341", 0, null);
        Funds.ownCard(TestBackend.get(), "13900000341", CARD, CARD_PHONE, true);
        WalletScreens.waitFor(() -> shadowOf(wallet).peekNextStartedActivity() != null);
        Activity setup = next(wallet);
        SdkInstalled.typePin(setup, "258013");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        SdkInstalled.typePin(setup, "258013");
        waitFor(setup::isFinishing);
        shadowOf(wallet).clearNextStartedActivities();
        Activity recharge = amount(wallet, R.id.layrecharge, "30");
        SdkInstalled.typePin(cashier(recharge), "258013");
        waitFor(recharge::isFinishing);
        assertEquals(30, Funds.ownBalance(TestBackend.get(), "13900000341"), 0.001);
        waitFor(() -> "30.0".equals(WalletScreens.text(wallet, R.id.tvtotlmoney)));
    }

    @Test
    public void aWrongPasswordIsRefusedAndShown() {
        Activity cashier = cashier(amount(wallet("13900000342", 0, true), R.id.layrecharge, "30"));
        // a top-up has no fee row (its value goes with it), and the card list shows only once the switch opens it
        assertFalse(cashier.findViewById(R.id.feeLabel).isShown());
        assertFalse(cashier.findViewById(R.id.paymentCardRecyclerView).isShown());
        SdkInstalled.typePin(cashier, "111111");
        waitFor(() -> message() != null);
        assertEquals("支付密码错误", message());
        assertFalse(cashier.isFinishing());
        assertEquals(0, Funds.ownBalance(TestBackend.get(), "13900000342"), 0.001);
    }

    @Test
    public void withdrawThroughTheCashier() {
        Activity withdraw = amount(wallet("13900000343", 100, true), R.id.laywithdraw, "40");
        // the own wallet pays out to a bank card: the screen's heading names no Alipay
        assertEquals("零钱提现", ((TextView) ((ViewGroup) withdraw.findViewById(R.id.laytx)).getChildAt(0)).getText().toString());
        Activity cashier = cashier(withdraw);
        assertEquals("¥ 40.00", WalletScreens.text(cashier, R.id.amountLabel));
        SdkInstalled.typePin(cashier, "258013");
        waitFor(withdraw::isFinishing);
        assertEquals(60, Funds.ownBalance(TestBackend.get(), "13900000343"), 0.001);
    }

    @Test
    public void aCardsFirstPaymentIsConfirmedByAnSmsCode() {
        Activity recharge = amount(wallet("13900000344", 0, false), R.id.layrecharge, "30");
        Activity cashier = cashier(recharge);
        waitFor(() -> cashier.findViewById(R.id.submitBtn).getVisibility() == View.VISIBLE);
        click(cashier, R.id.submitBtn);
        waitFor(() -> cashier.findViewById(R.id.phoneSmsLayout).getVisibility() == View.VISIBLE);
        assertEquals(cashier.getString(R.string.wbx_sdk_sent_mobile_number) + ":**0340", WalletScreens.text(cashier, R.id.phoneTv));
        SdkInstalled.typePin(cashier, TestBackend.get().smsCode(CARD_PHONE));
        waitFor(recharge::isFinishing);
        assertEquals(30, Funds.ownBalance(TestBackend.get(), "13900000344"), 0.001);
    }

    @Test
    public void aCardPickedInTheListIsTheOnlyOneChecked() {
        Activity wallet = wallet("13900000347", 0, true);
        Funds.ownCard(TestBackend.get(), "13900000347", "6222020200445566", CARD_PHONE, true);
        Activity cashier = cashier(amount(wallet, R.id.layrecharge, "30"));
        PayUsers.pickCard(cashier);
        RecyclerView rows = cashier.findViewById(R.id.paymentCardRecyclerView);
        PayUsers.waitTimed(() -> checked(rows, 1));
        assertFalse(checked(rows, 0));
    }

    private static boolean checked(RecyclerView rows, int position) {
        ImageView box = rows.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.rightImg);
        return shadowOf(box.getDrawable()).getCreatedFromResId() == R.drawable.wbx_sdk_icon_checkbox_selected;
    }

    @Test
    public void facePayTellsTheLivenessCheckCannotRunHere() {
        Activity cashier = cashier(amount(wallet("13900000346", 0, true), R.id.layrecharge, "30"));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        click(cashier, R.id.switchPaymentModeBtn);
        waitFor(() -> cashier.findViewById(R.id.submitBtn).getVisibility() == View.VISIBLE);
        click(cashier, R.id.submitBtn);
        waitFor(() -> shadowOf(cashier).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult request = shadowOf(cashier).getNextStartedActivityForResult();
        Activity liveness = WalletScreens.start(WbxSilentLivenessDialog.class, request.intent);
        waitFor(liveness::isFinishing);
        shadowOf(cashier).receiveResult(request.intent, shadowOf(liveness).getResultCode(), shadowOf(liveness).getResultIntent());
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() instanceof FaceResultDialog);
        assertEquals(cashier.getString(R.string.wbx_sdk_txt_error_license), ((FaceResultDialog) ShadowAlertDialog.getLatestAlertDialog()).message);
        assertEquals("重试", text(ShadowAlertDialog.getLatestAlertDialog(), R.id.dialog_face_result_retry));
        assertEquals("取消", text(ShadowAlertDialog.getLatestAlertDialog(), R.id.dialog_face_result_cancel));
        assertEquals(0, Funds.ownBalance(TestBackend.get(), "13900000346"), 0.001);
    }

    private static String text(android.app.Dialog dialog, int id) {
        return ((android.widget.TextView) dialog.findViewById(id)).getText().toString();
    }

    /** The message of the last dialog shown, when it has one (the SDK's loading tip has none). */
    private static String message() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        CharSequence message = dialog == null ? null : shadowOf(dialog).getMessage();
        return message == null || message.length() == 0 ? null : message.toString();
    }

    /**
     * An own wallet with its pay password set (past the password page the certificate's flow opens) and a bank card,
     * signed or not (its first payment confirmed by SMS already).
     */
    private static Activity wallet(String mobile, double balance, boolean signedCard) {
        Activity wallet = OwnWallet.open(mobile, balance, "258013");
        Funds.ownCard(TestBackend.get(), mobile, CARD, CARD_PHONE, signedCard);
        waitFor(() -> shadowOf(wallet).peekNextStartedActivity() != null);
        SdkScreens.forgetStarted(wallet);
        return wallet;
    }

    /** From the wallet screen, the recharge or withdrawal screen with an amount typed. */
    public static Activity amount(Activity wallet, int entry, String amount) {
        click(wallet, entry);
        Activity screen = next(wallet);
        ((EditText) screen.findViewById(R.id.edMoney)).setText(amount);
        return screen;
    }

    /** The screen's button opens the SDK's cashier. */
    public static Activity cashier(Activity screen) {
        click(screen, R.id.recharge);
        Activity cashier = SdkScreens.nextSdk(screen);
        assertEquals(CheckoutCounterActivity.class, cashier.getClass());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return cashier;
    }
}
