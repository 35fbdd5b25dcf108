package com.dormeren.ui.msg;

import static com.dormeren.TwoUsers.waitUntil;
import static com.dormeren.ui.im.GroupUsers.befriend;
import static com.dormeren.ui.im.GroupUsers.createGroup;
import static com.dormeren.ui.msg.PayUsers.aliBalance;
import static com.dormeren.ui.msg.PayUsers.as;
import static com.dormeren.ui.msg.PayUsers.card;
import static com.tencent.qcloud.tim.demo.conversation.ChatUsers.openChat;
import static com.tencent.qcloud.tim.demo.conversation.ChatUsers.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dormeren.TwoUsers.User;
import com.dormeren.ui.wallet.WalletScreens;
import com.dormeren.ui.wallet.bill.RedPackDelationActivity;
import com.dormeren.ui.wallet.bill.RedPackReceiveActivity;
import com.dormeren.ui.wallet.bill.WalletBillActivity;
import com.dormeren.ui.wallet.bill.WalletBillTest;
import com.melsavik.goodluck.R;
import com.tencent.qcloud.tim.demo.chat.ChatActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Funds;
import backend.TestBackend;

/**
 * Job 23: Bob taps the waiting red packet Alice sent him, opens it in its dialog and sees it taken into his wallet;
 * the money has moved from Alice's wallet to his, and both chats say he took it. In the own wallet, Alice's bill of
 * the packet names Bob.
 */
@RunWith(RobolectricTestRunner.class)
public class OpenRedPackTest {

    @After
    public void leave() {
        WalletScreens.leave();
    }

    @Test
    public void receiverOpensTheAlipayRedPacket() {
        User alice = PayUsers.withAliWallet("Alice", 100);
        User bob = PayUsers.withAliWallet("Bob", 0);
        PayUsers.sendAliRedPack(alice, bob, "5", "周末快乐");

        RedPackReceiveActivity detail = open(bob, alice.unid(), "Alice", false);
        assertEquals("Alice的红包", text(detail.getWindow().getDecorView(), R.id.tvsender));
        assertEquals("+5.00元", text(detail.getWindow().getDecorView(), R.id.tvReceiverAmount));

        assertEquals(95.0, aliBalance(alice), 0.001);
        assertEquals(5.0, aliBalance(bob), 0.001);
        as(bob);
        assertTaken(openChat(alice.unid(), "Alice", false), "你领取了Alice的");
        as(alice);
        assertTaken(openChat(bob.unid(), "Bob", false), "Bob领取了你的");

        // Bob's Alipay bill of it opens the packet's detail (查看红包详情)
        as(bob);
        Activity bill = firstBill(WalletScreens.start(WalletBillActivity.class,
                WalletBillActivity.newIntent(RuntimeEnvironment.getApplication(), "2")));
        waitUntil(() -> "+5.00".equals(WalletScreens.text(bill, R.id.tvnum)));
        bill.findViewById(R.id.tvdelation).performClick();
        Activity packet = WalletScreens.next(bill);
        PayUsers.waitTimed(() -> "5.00".equals(WalletScreens.text(packet, R.id.tvNums)));
        assertEquals("已存入钱包，可用于发红包", WalletScreens.text(packet, R.id.tvstatus));
    }

    /** The own wallet's packet: the same dialog takes it through the wallet service; the money moves between own wallets. */
    @Test
    public void receiverOpensTheOwnWalletRedPacket() {
        User bob = PayUsers.withOwnWallet("Bob", 0);
        User alice = PayUsers.payingFromOwnWallet("Alice", 100);
        PayUsers.sendOwnRedPack(alice, bob, "5", "周末快乐");

        // Alice's waiting packet, from her chat: no one's receiver row yet
        as(alice);
        ChatActivity sent = openChat(bob.unid(), "Bob", false);
        PayUsers.tapCard(card(sent, R.id.tvstatus), R.id.tvstatus);
        RedPackReceiveActivity waiting = Robolectric.buildActivity(RedPackReceiveActivity.class, PayUsers.nextStarted(sent)).setup().get();
        PayUsers.waitTimed(() -> "等待对方领取".equals(text(waiting.getWindow().getDecorView(), R.id.tvstatus)));
        assertFalse(waiting.findViewById(R.id.rlrecrive).isShown());

        RedPackReceiveActivity detail = open(bob, alice.unid(), "Alice", false);
        assertEquals("+5.0元", text(detail.getWindow().getDecorView(), R.id.tvReceiverAmount));

        assertEquals(95.0, Funds.ownBalance(TestBackend.get(), alice.mobile), 0.001);
        assertEquals(5.0, Funds.ownBalance(TestBackend.get(), bob.mobile), 0.001);
        as(bob);
        assertEquals("已被领完", text(card(openChat(alice.unid(), "Alice", false), R.id.tvstatus), R.id.tvstatus));
        as(alice);
        assertEquals("已被领完", text(card(openChat(bob.unid(), "Bob", false), R.id.tvstatus), R.id.tvstatus));

        // Alice's bill of it names Bob, whom the bill screen reads out of the packet's request id
        Activity bill = firstBill(WalletScreens.start(WalletBillActivity.class,
                WalletBillActivity.newIntent(RuntimeEnvironment.getApplication(), "1")));
        waitUntil(() -> "小鹅信红包-发送给Bob".equals(WalletScreens.text(bill, R.id.tvtitle)));
        assertEquals("-5.00", WalletScreens.text(bill, R.id.tvnum));
        assertNotEquals("该账单信息有误", ShadowToast.getTextOfLatestToast());

        // Bob's bill of it, among all his bills, opens as a red packet's and reads the way it was paid in
        as(bob);
        Activity received = firstBill(WalletScreens.start(WalletBillActivity.class,
                WalletBillActivity.newIntent(RuntimeEnvironment.getApplication(), "1")));
        waitUntil(() -> "+5.00".equals(WalletScreens.text(received, R.id.tvnum)));
        assertEquals("支付方式", WalletScreens.text(received, R.id.typeone));
        assertEquals("零钱", WalletScreens.text(received, R.id.tvpayway));
    }

    /**
     * Job 23 in a group: Alice's own-wallet packet in her group with Bob and Carol; Bob, first, takes it from the group's
     * card; its detail names him as the receiver. Its request id marks a group's packet, and Bob's bill of it names
     * Alice from the bill's senderUnid.
     */
    @Test
    public void memberOpensTheOwnWalletGroupRedPacket() {
        User bob = PayUsers.withOwnWallet("Bob", 0);
        User carol = PayUsers.withOwnWallet("Carol", 0);
        User alice = PayUsers.payingFromOwnWallet("Alice", 100);
        befriend(alice, bob);
        befriend(alice, carol);
        String groupId = createGroup(alice);
        PayUsers.sendOwnRedPack(alice, groupId, "Friends", true, "5", "周末快乐");

        RedPackReceiveActivity detail = open(bob, groupId, "Friends", true);
        assertEquals("+5.0元", text(detail.getWindow().getDecorView(), R.id.tvReceiverAmount));
        // its receiver row names the member who took it
        assertEquals("Bob", text(detail.getWindow().getDecorView(), R.id.tvReceiver));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.rlrecrive).getVisibility());
        assertEquals(95.0, Funds.ownBalance(TestBackend.get(), alice.mobile), 0.001);
        assertEquals(5.0, Funds.ownBalance(TestBackend.get(), bob.mobile), 0.001);
        assertEquals(0.0, Funds.ownBalance(TestBackend.get(), carol.mobile), 0.001);

        // Bob's received red packets: the bill of it
        Activity bill = firstBill(WalletScreens.start(RedPackDelationActivity.class,
                RedPackDelationActivity.newIntent(RuntimeEnvironment.getApplication(), "1")));
        waitUntil(() -> "小鹅信群红包-来自Alice".equals(WalletScreens.text(bill, R.id.tvtitle)));
        assertEquals("+5.00", WalletScreens.text(bill, R.id.tvnum));
        assertNotEquals("该账单信息有误", ShadowToast.getTextOfLatestToast());

        // Alice's bill of it names Bob, who took it
        as(alice);
        Activity sent = firstBill(WalletScreens.start(WalletBillActivity.class,
                WalletBillActivity.newIntent(RuntimeEnvironment.getApplication(), "1")));
        waitUntil(() -> "小鹅信群红包-发送给Bob".equals(WalletScreens.text(sent, R.id.tvtitle)));
    }

    /** Alice's Alipay packet nobody took is a day old: its detail, opened from her chat, says it expired. */
    @Test
    public void untakenAlipayRedPacketShowsExpired() {
        User alice = PayUsers.withAliWallet("Alice", 100);
        User bob = PayUsers.withAliWallet("Bob", 0);
        PayUsers.sendAliRedPack(alice, bob, "5", "周末快乐");
        Funds.dayPasses(TestBackend.get());

        as(alice);
        ChatActivity sent = openChat(bob.unid(), "Bob", false);
        PayUsers.tapCard(card(sent, R.id.tvstatus), R.id.tvstatus);
        RedPackReceiveActivity detail = Robolectric.buildActivity(RedPackReceiveActivity.class, PayUsers.nextStarted(sent)).setup().get();
        PayUsers.waitTimed(() -> "5.00".equals(text(detail.getWindow().getDecorView(), R.id.tvNums)));
        assertEquals("已过期", text(detail.getWindow().getDecorView(), R.id.tvstatus));
    }

    /** Alice's own-wallet packet nobody takes goes back to her a day later: her bills list the refund, both read 已退还. */
    @Test
    public void untakenOwnWalletRedPacketGoesBack() {
        User bob = PayUsers.withOwnWallet("Bob", 0);
        User alice = PayUsers.payingFromOwnWallet("Alice", 100);
        PayUsers.sendOwnRedPack(alice, bob, "2", "周末快乐");
        Funds.dayPasses(TestBackend.get());

        as(alice);
        Activity bills = WalletScreens.start(WalletBillActivity.class,
                WalletBillActivity.newIntent(RuntimeEnvironment.getApplication(), "1"));
        RecyclerView all = WalletBillTest.page(bills, 0);
        waitUntil(() -> WalletBillTest.rows(all) == 2);
        WalletScreens.layout(all);
        assertEquals("+2.00", WalletScreens.text(all.getChildAt(0), R.id.tv_nums));
        all.getChildAt(0).performClick();
        Activity refund = WalletScreens.next(bills);
        waitUntil(() -> "已退还".equals(WalletScreens.text(refund, R.id.tvstatus)));
        assertEquals("退回零钱", WalletScreens.text(refund, R.id.tvpayway));
        refund.finish();
        all.getChildAt(1).performClick();
        Activity paid = WalletScreens.next(bills);
        waitUntil(() -> "-2.00".equals(WalletScreens.text(paid, R.id.tvnum)));
        assertEquals("已退还", WalletScreens.text(paid, R.id.tvstatus));
        assertEquals(100.0, Funds.ownBalance(TestBackend.get(), alice.mobile), 0.001);
    }

    /** receiver taps Alice's waiting packet in the chat, opens it in its dialog; its detail shows it taken. */
    private static RedPackReceiveActivity open(User receiver, String chatId, String chatName, boolean group) {
        as(receiver);
        ChatActivity chat = openChat(chatId, chatName, group);
        PayUsers.tapCard(card(chat, R.id.tvstatus), R.id.tvstatus);
        Dialog open = ShadowDialog.getLatestDialog();
        waitUntil(() -> "Alice的红包".equals(text(open.findViewById(R.id.tvSender).getRootView(), R.id.tvSender)));
        open.findViewById(R.id.viewopen).performClick();
        Intent[] next = new Intent[1];
        waitUntil(() -> (next[0] = PayUsers.nextStarted(chat)) != null);
        RedPackReceiveActivity detail = Robolectric.buildActivity(RedPackReceiveActivity.class, next[0]).setup().get();
        PayUsers.waitTimed(() -> "已存入钱包，可用于发红包".equals(text(detail.getWindow().getDecorView(), R.id.tvstatus)));
        return detail;
    }

    /** The newest bill on the first page of a bill list, opened. */
    private static Activity firstBill(Activity bills) {
        RecyclerView all = WalletBillTest.page(bills, 0);
        waitUntil(() -> WalletBillTest.rows(all) > 0);
        WalletScreens.layout(all);
        all.getChildAt(0).performClick();
        return WalletScreens.next(bills);
    }

    private static void assertTaken(ChatActivity chat, String tips) {
        assertEquals("已被领完", text(card(chat, R.id.tvstatus), R.id.tvstatus));
        assertEquals(tips, text(card(chat, R.id.tv_message), R.id.tv_message));
        assertEquals("支付宝红包", text(card(chat, R.id.tvredpack), R.id.tvredpack));
    }
}
