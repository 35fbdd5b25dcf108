package com.dormeren.ui.wallet;

import static com.dormeren.ui.wallet.WalletScreens.click;
import static com.dormeren.ui.wallet.WalletScreens.next;
import static com.dormeren.ui.wallet.WalletScreens.text;
import static com.dormeren.ui.wallet.WalletScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.dormeren.biz.AliPayBiz;
import com.dormeren.data.request.alipay.WalletOpenReq;
import com.dormeren.ui.WebActivity;
import com.dormeren.ui.alipay.ALiPayWalletActivity;
import com.melsavik.goodluck.R;
import com.ralnoria.common.base.BaseApplication;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import backend.BackendServer;
import backend.Funds;

/**
 * Job 29: top-up and withdrawal of the Alipay-backed wallet. The top-up opens the server's cashier page, a billing
 * stand-in that answers unpaid; with money put in the wallet, the withdrawal shows the fee in the password sheet, then
 * moves the money. (The own wallet's withdrawal runs through the payment SDK's cashier: CheckoutCounterTest.)
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class WalletRechargeTest {

    @After
    public void leave() {
        WalletScreens.leave();
    }

    private static final String MOBILE = "13900000291";

    @Test
    public void topUpThenWithdrawToAlipay() throws Exception {
        BackendServer server = WalletScreens.loggedIn(MOBILE);
        AliPayBiz api = AliPayBiz.getInstance();
        WalletOpenReq open = new WalletOpenReq();
        open.setName("孙八");
        open.setIdCardNo("110101199001012911");
        open.setMobile(MOBILE);
        api.WalletOpenReq(open).blockingGet();
        api.sendSMS().blockingGet();
        api.setPayPassWord("135790", server.smsCode(MOBILE)).blockingGet();

        Activity wallet = WalletScreens.start(ALiPayWalletActivity.class,
                ALiPayWalletActivity.newIntent(RuntimeEnvironment.getApplication()));
        waitFor(() -> wallet.findViewById(R.id.lay_unband_alpay).getVisibility() == View.VISIBLE);
        click(wallet, R.id.laywithdraw);
        assertEquals("请先绑定支付宝", ShadowToast.getTextOfLatestToast());

        // top-up: the amount, then the cashier page, paid there
        click(wallet, R.id.layrecharge);
        Activity recharge = next(wallet);
        assertEquals("余额充值", text(recharge, R.id.tv_title_name));
        ((EditText) recharge.findViewById(R.id.edMoney)).setText("5");
        click(recharge, R.id.recharge);
        assertEquals("充值金额至少10元起", ShadowToast.getTextOfLatestToast());
        ((EditText) recharge.findViewById(R.id.edMoney)).setText("100");
        click(recharge, R.id.recharge);
        waitFor(recharge::isFinishing);
        Intent cashier = shadowOf(recharge).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), cashier.getComponent().getClassName());
        assertEquals("<html><body>未支付</body></html>", page(cashier.getStringExtra("url")));
        assertEquals(0.0, api.queryWalletZh().blockingGet().data.getBalance(), 0);
        Funds.alipayWallet(server, MOBILE, 100);

        // withdrawal, once an Alipay account is linked
        api.walletRegister("me@example.com").blockingGet();
        Activity bound = WalletScreens.start(ALiPayWalletActivity.class,
                ALiPayWalletActivity.newIntent(RuntimeEnvironment.getApplication()));
        waitFor(() -> bound.findViewById(R.id.lay_band).getVisibility() == View.VISIBLE);
        assertEquals("100.0", text(bound, R.id.tvtotlmoney));
        assertEquals("me@example.com", text(bound, R.id.tvphone));
        click(bound, R.id.laywithdraw);
        Activity withdraw = next(bound);
        assertEquals("余额提现", text(withdraw, R.id.tv_title_name));
        ((EditText) withdraw.findViewById(R.id.edMoney)).setText("150");
        assertEquals("输入金额超过零钱余额", text(withdraw, R.id.edMark));
        ((EditText) withdraw.findViewById(R.id.edMoney)).setText("50");
        click(withdraw, R.id.recharge);
        waitFor(() -> sheet(withdraw) != null && sheet(withdraw).getView() != null);
        View sheet = sheet(withdraw).getView();
        assertEquals("￥50.00", WalletScreens.text(sheet, R.id.tv_withhold_amount));
        assertEquals("￥0.05", WalletScreens.text(sheet, R.id.tv_withhold_service));
        ((EditText) sheet.findViewById(R.id.pay_pwd_view)).setText("135790");
        waitFor(withdraw::isFinishing);
        waitFor(() -> text(bound, R.id.tvtotlmoney).equals("50.0"));
    }

    private static DialogFragment sheet(Activity activity) {
        return (DialogFragment) ((FragmentActivity) activity).getSupportFragmentManager().findFragmentByTag("withholding");
    }

    /** The cashier page, as the web screen would load it. */
    private static String page(String url) throws Exception {
        HttpURLConnection page = (HttpURLConnection) new URL(url).openConnection();
        try (InputStream in = page.getInputStream()) {
            return new String(in.readAllBytes(), "UTF-8");
        }
    }
}
