package com.dormeren.ui.wallet.bill;

import static com.dormeren.ui.wallet.WalletScreens.layout;
import static com.dormeren.ui.wallet.WalletScreens.text;
import static com.dormeren.ui.wallet.WalletScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dormeren.TwoUsers.User;
import com.dormeren.biz.AliPayBiz;
import com.dormeren.data.request.alipay.WalletOpenReq;
import com.dormeren.ui.msg.PayUsers;
import com.dormeren.ui.wallet.CheckoutCounterTest;
import com.dormeren.ui.wallet.MyWalletActivity;
import com.dormeren.ui.wallet.WalletScreens;
import com.fenretix.sdk.wepay.interfaces.SdkInstalled;
import com.melsavik.goodluck.R;
import com.ralnoria.common.base.BaseApplication;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;


import backend.BackendServer;
import backend.Funds;
import backend.TestBackend;

/**
 * Job 30: the Alipay wallet's bills (all, a withdrawal's details) and its red-packet statistics, after a top-up, a
 * withdrawal and a red packet on the backend stand-in; the own wallet's bills and their details after a top-up from
 * a bank card, a withdrawal to it and a transfer, each paid in the payment SDK's cashier: the top-up and withdrawal
 * details name the card's bank.
 */
@RunWith(RobolectricTestRunner.class)
public class WalletBillTest {

    @After
    public void leave() {
        WalletScreens.leave();
    }

    private static final String MOBILE = "13900000301";

    @Test
    @Config(application = BaseApplication.class)
    public void billsAndRedPacketTotals() {
        BackendServer server = WalletScreens.loggedIn(MOBILE);
        AliPayBiz api = AliPayBiz.getInstance();
        WalletOpenReq open = new WalletOpenReq();
        open.setName("赵六");
        open.setIdCardNo("110101199001013011");
        open.setMobile(MOBILE);
        api.WalletOpenReq(open).blockingGet();
        api.sendSMS().blockingGet();
        api.setPayPassWord("123456", server.smsCode(MOBILE)).blockingGet();
        api.walletRegister("me@example.com").blockingGet();
        Funds.alipayWallet(server, MOBILE, 100);
        String account = api.queryWalletZh().blockingGet().data.getAlipayAccount().getAccountId();
        api.withholdindOrder("20", account).blockingGet();
        api.withholdind("20", account, "123456").blockingGet();
        String packet = api.orderRedPack("5", "恭喜发财", 1, "friend").blockingGet().data.getRequestId();
        api.sendRedPack("5", "恭喜发财", "123456", packet).blockingGet();

        Activity bills = WalletScreens.start(WalletBillActivity.class,
                WalletBillActivity.newIntent(RuntimeEnvironment.getApplication(), "2"));
        assertEquals("账单明细", text(bills, R.id.tv_title_name));
        RecyclerView all = page(bills, 0);
        waitFor(() -> rows(all) == 3);
        layout(all);
        assertEquals("-5.00", text(all.getChildAt(0), R.id.tv_nums));
        assertEquals("提现到支付宝", text(all.getChildAt(1), R.id.tv_type));
        assertEquals("-20.00", text(all.getChildAt(1), R.id.tv_nums));
        assertEquals("余额 80.00", text(all.getChildAt(1), R.id.tv_ye));
        assertEquals("+100.00", text(all.getChildAt(2), R.id.tv_nums));

        all.getChildAt(1).performClick();
        Activity withdrawal = WalletScreens.next(bills);
        waitFor(() -> !text(withdrawal, R.id.tvnum).isEmpty());
        assertEquals("提现到支付宝", text(withdrawal, R.id.tvtitle));
        assertEquals("20.00", text(withdrawal, R.id.tvnum));
        assertEquals("￥0.02", text(withdrawal, R.id.tvservicemoney));

        all.getChildAt(0).performClick();
        Activity packetBill = WalletScreens.next(bills);
        assertEquals(RedBillDelationActivity.class, packetBill.getClass());
        waitFor(() -> !text(packetBill, R.id.tvnum).isEmpty());
        assertEquals("-5.00", text(packetBill, R.id.tvnum));
        // no one has taken it yet: no pay-way row (the Alipay bill fills it only for a refund)
        assertEquals("等待对方领取", text(packetBill, R.id.tvstatus));
        assertFalse(packetBill.findViewById(R.id.layPayway).isShown());

        Activity packets = WalletScreens.start(RedPackDelationActivity.class,
                RedPackDelationActivity.newIntent(RuntimeEnvironment.getApplication(), "2"));
        ViewPager pager = (ViewPager) packets.findViewById(R.id.view_pager);
        pager.setCurrentItem(1);
        waitFor(() -> text(packets, R.id.packTotalNum).equals("1"));
        assertEquals("发出红包总数", label(packets, R.id.packTotalNum));
        assertEquals("发出总额", label(packets, R.id.tvpackMoneyNum));
        assertEquals("5.0", text(packets, R.id.tvpackMoneyNum));
        RecyclerView sent = page(packets, 1);
        waitFor(() -> rows(sent) == 1);
        layout(sent);
        assertEquals("-5.00", text(sent.getChildAt(0), R.id.tv_nums));

        // a day later, untaken, it is back in the wallet: the bills list its refund
        Funds.dayPasses(server);
        Activity later = WalletScreens.start(WalletBillActivity.class,
                WalletBillActivity.newIntent(RuntimeEnvironment.getApplication(), "2"));
        RecyclerView refunded = page(later, 0);
        waitFor(() -> rows(refunded) == 4);
        layout(refunded);
        assertEquals("红包退款", text(refunded.getChildAt(0), R.id.tv_type));
        assertEquals("+5.00", text(refunded.getChildAt(0), R.id.tv_nums));
    }

    @Test
    public void ownWalletBillsAndDetails() {
        User bob = PayUsers.withOwnWallet("Bob", 0);
        User alice = PayUsers.payingFromOwnWallet("Alice", 0);
        Funds.ownCard(TestBackend.get(), alice.mobile, CheckoutCounterTest.CARD, CheckoutCounterTest.CARD_PHONE, true);
        Activity wallet = WalletScreens.start(MyWalletActivity.class, MyWalletActivity.newIntent(RuntimeEnvironment.getApplication()));
        Activity topUp = CheckoutCounterTest.amount(wallet, R.id.layrecharge, "30");
        SdkInstalled.typePin(CheckoutCounterTest.cashier(topUp), PayUsers.PASSWORD);
        waitFor(() -> "30.0".equals(text(wallet, R.id.tvtotlmoney)));
        Activity withdraw = CheckoutCounterTest.amount(wallet, R.id.laywithdraw, "10");
        SdkInstalled.typePin(CheckoutCounterTest.cashier(withdraw), PayUsers.PASSWORD);
        waitFor(withdraw::isFinishing);
        PayUsers.sendTransfer(alice, bob, "5", false);
        PayUsers.sendOwnRedPack(alice, bob, "2", "恭喜发财");

        Activity bills = WalletScreens.start(WalletBillActivity.class,
                WalletBillActivity.newIntent(RuntimeEnvironment.getApplication(), "1"));
        RecyclerView all = page(bills, 0);
        waitFor(() -> rows(all) == 4);
        layout(all);
        assertEquals("-2.00", text(all.getChildAt(0), R.id.tv_nums));
        assertEquals("-5.00", text(all.getChildAt(1), R.id.tv_nums));
        assertEquals("-10.00", text(all.getChildAt(2), R.id.tv_nums));
        assertEquals("+30.00", text(all.getChildAt(3), R.id.tv_nums));

        all.getChildAt(0).performClick();
        Activity packet = WalletScreens.next(bills);
        assertEquals(RedBillDelationActivity.class, packet.getClass());
        waitFor(() -> !text(packet, R.id.tvnum).isEmpty());
        assertEquals("支付方式", text(packet, R.id.typeone));
        assertEquals("零钱", text(packet, R.id.tvpayway));
        packet.finish();

        all.getChildAt(1).performClick();
        Activity transfer = WalletScreens.next(bills);
        assertEquals(TrantBillDelationActivity.class, transfer.getClass());
        waitFor(() -> !text(transfer, R.id.tvnum).isEmpty());
        assertEquals("-5.00", text(transfer, R.id.tvnum));
        assertEquals("转账时间", label(transfer, R.id.tvtime));
        assertEquals("收款时间", label(transfer, R.id.tvarrivetime));
        transfer.finish();

        all.getChildAt(3).performClick();
        Activity recharge = WalletScreens.next(bills);
        assertEquals(WalletBillDelationActivity.class, recharge.getClass());
        waitFor(() -> !text(recharge, R.id.tvnum).isEmpty());
        assertEquals("+30.00", text(recharge, R.id.tvnum));
        assertEquals("充值完成", text(recharge, R.id.tvstatus));
        assertEquals("零钱充值 -示例银行(2233)", text(recharge, R.id.tvtitle));
        assertEquals("示例银行", text(recharge, R.id.tvpayway));
        recharge.finish();

        all.getChildAt(2).performClick();
        Activity withdrawal = WalletScreens.next(bills);
        assertEquals(WithdrawalDelationActivity.class, withdrawal.getClass());
        waitFor(() -> !text(withdrawal, R.id.tvnum).isEmpty());
        assertEquals("10.0", text(withdrawal, R.id.tvnum));
        assertEquals("零钱提现 -示例银行(2233)", text(withdrawal, R.id.tvtitle));
        assertEquals("示例银行", text(withdrawal, R.id.tvbank));
        assertEquals("￥10.0", text(withdrawal, R.id.tvjine));
        assertEquals("提现金额", label(withdrawal, R.id.tvjine));
        assertEquals("申请时间", label(withdrawal, R.id.tvtime));
    }

    /** The label a person reads beside a value: the first text of the value's row (or block). */
    static String label(Activity activity, int valueId) {
        ViewGroup row = (ViewGroup) activity.findViewById(valueId).getParent();
        return ((TextView) row.getChildAt(0)).getText().toString();
    }

    /** The list's rows, less the load-more footer. */
    public static int rows(RecyclerView list) {
        return ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size();
    }

    /** The list of the bill page at a pager position. */
    public static RecyclerView page(Activity activity, int position) {
        ViewPager pager = (ViewPager) activity.findViewById(R.id.view_pager);
        layout(activity.getWindow().getDecorView());
        for (int i = 0; i < pager.getChildCount(); i++) {
            View child = pager.getChildAt(i);
            if (child.getLeft() == position * pager.getWidth() || pager.getChildCount() == 1) {
                return (RecyclerView) child.findViewById(R.id.rv_list);
            }
        }
        throw new AssertionError("no page " + position);
    }
}
