package com.fenretix.sdk.wepay.ui;

import static com.dormeren.ui.wallet.WalletScreens.click;
import static com.dormeren.ui.wallet.WalletScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dormeren.biz.WalletBiz;
import com.dormeren.ui.wallet.MyWalletActivity;
import com.dormeren.ui.wallet.OwnWallet;
import com.dormeren.ui.wallet.WalletScreens;
import com.fenretix.sdk.SdkScreens;
import com.fenretix.sdk.wepay.features.paycode.OwnPaycodeActivity;
import com.fenretix.sdk.wepay.features.paycode.PayCardListDialogActivity;
import com.fenretix.sdk.wepay.features.payment.CheckoutCounterActivity;
import com.fenretix.sdk.wepay.interfaces.AuthType;
import com.fenretix.sdk.wepay.interfaces.SdkInstalled;
import com.fenretix.sdk.wepay.interfaces.WalletPay;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.melsavik.goodluck.R;
import com.ralnoria.common.base.BaseApplication;
import com.ralnoria.common.data.response.wallet.WalletTokenResponse;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import backend.BackendServer;
import backend.Funds;
import backend.TestBackend;
import backend.Vendor;

/**
 * Job 42: the own pay code. The app has no entry for it; a host evokes it (ACCESS_OWN_PAYCODE, no token needed) as the
 * SDK allows. Opened after the pay password, it shows the vendor's codes; a merchant's scan of the shown code is
 * paid in the cashier. The page also lists the cards to pay with, and closes from its menu.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class OwnPaycodeTest {

    @After
    public void leave() {
        WalletScreens.leave();
    }

    @Test
    public void aMerchantScansTheShownCodeAndItIsPaid() throws Exception {
        BackendServer server = TestBackend.get();
        Activity paycode = opened("13900000421");
        String shown = decode((ImageView) paycode.findViewById(R.id.qrcode_img));
        Vendor.scan(server, "13900000421", shown, 12.5);
        // the page polls the vendor (getUnpayOrder) every few seconds and opens the cashier for the order it finds
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        Activity cashier = SdkScreens.nextSdk(paycode, CheckoutCounterActivity.class);
        waitFor(() -> "¥ 12.50".equals(WalletScreens.text(cashier, R.id.amountLabel)));
        SdkInstalled.typePin(cashier, "123456");
        waitFor(paycode::isFinishing);
        assertEquals(7.5, Funds.ownBalance(server, "13900000421"), 0.001);
    }

    @Test
    public void cardsToPayWithThenClose() {
        BackendServer server = TestBackend.get();
        Activity paycode = opened("13900000424");
        click(paycode, R.id.rl_pay_order);
        Activity cards = SdkScreens.nextSdk(paycode, PayCardListDialogActivity.class);
        RecyclerView list = cards.findViewById(R.id.recycler_view);
        waitFor(() -> {
            WalletScreens.layout(cards.getWindow().getDecorView());
            return list.getChildCount() > 0;
        });
        assertEquals("余额(20.00)", WalletScreens.text(list.getChildAt(0), R.id.card_label_tv));
        // the balance and the new-card entry: a row each on the screen
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals(2, list.getChildCount());
        cards.finish();

        // the menu is there on the shown code
        assertEquals(View.VISIBLE, paycode.findViewById(R.id.btn_more).getVisibility());
        click(paycode, R.id.btn_more);
        Activity menu = WalletScreens.next(paycode);
        click(menu, R.id.closePaycodeBtn);
        shadowOf(paycode).receiveResult(shadowOf(paycode).getNextStartedActivityForResult().intent,
                shadowOf(menu).getResultCode(), null);
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.iosNegativeBtn).performClick();
        waitFor(() -> paycode.findViewById(R.id.btn_openPaycode) != null);
        assertTrue(Vendor.paycodes(server, "13900000424").isEmpty());
    }

    /**
     * Each code shows for a minute; while the batch still has codes the page takes the next from its store, and once
     * it runs low the vendor is asked for a new batch, whose codes the page then shows.
     */
    @Test
    public void aBatchRunningLowComesAgainFromTheVendor() throws Exception {
        BackendServer server = TestBackend.get();
        Activity paycode = opened("13900000422");
        ImageView qr = paycode.findViewById(R.id.qrcode_img);
        List<String> first = Vendor.paycodes(server, "13900000422");
        Set<String> shown = new HashSet<>();
        shown.add(decode(qr));
        while (first.equals(Vendor.paycodes(server, "13900000422")) && shown.size() < first.size()) {
            aMinuteLater();
            assertTrue(first.contains(decode(qr)));
            shown.add(decode(qr));
        }
        assertTrue(shown.toString(), shown.size() >= 4 && shown.size() < first.size());
        aMinuteLater();
        assertTrue(Vendor.paycodes(server, "13900000422").contains(decode(qr)));
    }

    /** The shown code's minute passes; the page's store and server calls run meanwhile. */
    private static void aMinuteLater() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * The pay code of a new wallet (20 in its balance), opened on its page after the pay password; returns the page
     * showing a code.
     */
    private static Activity opened(String mobile) {
        MyWalletActivity home = OwnWallet.open(mobile, 20, "123456");
        SdkScreens.afterCertificate(home);
        WalletTokenResponse wallet = WalletBiz.getInstance().getWalletToken(AuthType.ACCESS_CARDlIST.name())
                .blockingGet().data;
        WalletPay.evoke(wallet.getMerchantId(), wallet.getWalletId(), "", AuthType.ACCESS_OWN_PAYCODE);
        Activity paycode = SdkScreens.nextSdk(home);
        assertEquals(OwnPaycodeActivity.class, paycode.getClass());
        waitFor(() -> paycode.findViewById(R.id.checkbox) != null);
        assertEquals("开通付款码", ((TextView) paycode.findViewById(R.id.btn_openPaycode)).getText().toString());
        assertEquals("我已阅读并同意", ((TextView) paycode.findViewById(R.id.checkbox)).getText().toString());
        assertEquals("《微包付款码服务协议》", ((TextView) paycode.findViewById(R.id.tv_webProtocol)).getText().toString());
        ((CheckBox) paycode.findViewById(R.id.checkbox)).setChecked(true);
        click(paycode, R.id.btn_openPaycode);
        Activity password = SdkScreens.nextSdk(paycode);
        SdkInstalled.typePin(password, "123456");
        waitFor(password::isFinishing);
        SdkScreens.backTo(paycode);
        waitFor(() -> paycode.findViewById(R.id.qrcode_img) != null
                && ((ImageView) paycode.findViewById(R.id.qrcode_img)).getDrawable() != null);
        return paycode;
    }

    private static String decode(ImageView code) throws Exception {
        Bitmap bitmap = ((BitmapDrawable) code.getDrawable()).getBitmap();
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText();
    }
}
