package com.dormeren.ui.msg;

import static com.dormeren.ui.msg.PayUsers.as;
import static com.dormeren.ui.msg.PayUsers.card;
import static com.tencent.qcloud.tim.demo.conversation.ChatUsers.openChat;
import static com.tencent.qcloud.tim.demo.conversation.ChatUsers.text;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import com.dormeren.TwoUsers;
import com.dormeren.TwoUsers.User;
import com.dormeren.ui.wallet.CheckoutCounterTest;
import com.dormeren.ui.wallet.WalletScreens;
import com.melsavik.goodluck.R;
import com.tencent.qcloud.tim.demo.chat.ChatActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;
import backend.Funds;
import backend.TestBackend;

/**
 * Job 25: Alice, in her chat with Bob, transfers 8 from her own wallet: the amount on the transfer screen, the pay
 * password in the payment SDK's cashier; the money leaves her wallet and waits for Bob, the completion screen says so,
 * and the transfer's card is in both chats. Paid by a bound card picked in the cashier's payment-method list instead,
 * the card pays it and her balance stays as it was.
 */
@RunWith(RobolectricTestRunner.class)
public class SendTransferTest {

    @After
    public void leave() {
        WalletScreens.leave();
    }

    @Test
    public void transferIsPaidInTheCashierAndArrivesAsACard() {
        BackendServer server = TestBackend.get();
        User bob = PayUsers.withOwnWallet("Bob", 0);
        User alice = PayUsers.payingFromOwnWallet("Alice", 100);

        View complete = complete(PayUsers.sendTransfer(alice, bob, "8", false));

        assertEquals("8.0", text(complete, R.id.tvnum));
        assertEquals(92.0, Funds.ownBalance(server, alice.mobile), 0.001);
        assertEquals(0.0, Funds.ownBalance(server, bob.mobile), 0.001);
        assertCard(openChat(bob.unid(), "Bob", false), "你发起一笔转账");
        as(bob);
        assertCard(openChat(alice.unid(), "Alice", false), "请收款");
    }

    @Test
    public void aTransferPaidByABoundCardLeavesTheBalance() {
        BackendServer server = TestBackend.get();
        User bob = PayUsers.withOwnWallet("Bob", 0);
        User alice = PayUsers.payingFromOwnWallet("Alice", 0);
        Funds.ownCard(server, alice.mobile, CheckoutCounterTest.CARD, CheckoutCounterTest.CARD_PHONE, true);

        complete(PayUsers.sendTransfer(alice, bob, "8", true));

        assertEquals(0.0, Funds.ownBalance(server, alice.mobile), 0.001);
        assertEquals("SEND", Funds.lastOwnOrder(server, alice.mobile, "WEBOX_TRANSFER"));
    }

    /** The completion screen, once it tells the transfer waits for Bob. */
    private static View complete(Intent next) {
        TranCocountCompleteActivity complete = Robolectric.buildActivity(TranCocountCompleteActivity.class, next).setup().get();
        TwoUsers.waitUntil(() -> "待Bob确认收款".equals(text(complete.getWindow().getDecorView(), R.id.tvtitle)));
        return complete.getWindow().getDecorView();
    }

    private static void assertCard(ChatActivity chat, String mark) {
        View card = card(chat, R.id.tvtranttype);
        assertEquals("￥8.0", text(card, R.id.tvcount));
        assertEquals(mark, text(card, R.id.tvmark));
    }
}
