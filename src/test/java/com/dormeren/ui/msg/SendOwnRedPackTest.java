package com.dormeren.ui.msg;

import static com.dormeren.ui.msg.PayUsers.as;
import static com.dormeren.ui.msg.PayUsers.card;
import static com.tencent.qcloud.tim.demo.conversation.ChatUsers.openChat;
import static com.tencent.qcloud.tim.demo.conversation.ChatUsers.text;
import static org.junit.Assert.assertEquals;

import android.view.View;

import com.dormeren.TwoUsers.User;
import com.dormeren.ui.wallet.WalletScreens;
import com.melsavik.goodluck.R;
import com.tencent.qcloud.tim.demo.chat.ChatActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;
import backend.Funds;
import backend.TestBackend;

/**
 * Job 22, the own wallet's path: Alice, in her chat with Bob, sends him a red packet (the chat's 红包 action): the amount and
 * wish on the red-packet screen, the pay password in the payment SDK's cashier; the money leaves her wallet and the packet's card
 * waits in both chats.
 */
@RunWith(RobolectricTestRunner.class)
public class SendOwnRedPackTest {

    @After
    public void leave() {
        WalletScreens.leave();
    }

    @Test
    public void redPacketIsPaidInTheCashierAndArrivesAsACard() {
        BackendServer server = TestBackend.get();
        User bob = PayUsers.withOwnWallet("Bob", 0);
        User alice = PayUsers.payingFromOwnWallet("Alice", 100);

        PayUsers.sendOwnRedPack(alice, bob, "5", "周末快乐");

        assertEquals(95.0, Funds.ownBalance(server, alice.mobile), 0.001);
        assertEquals(0.0, Funds.ownBalance(server, bob.mobile), 0.001);
        assertCard(openChat(bob.unid(), "Bob", false));
        as(bob);
        assertCard(openChat(alice.unid(), "Alice", false));
    }

    private static void assertCard(ChatActivity chat) {
        View card = card(chat, R.id.tvstatus);
        assertEquals("5.0", text(card, R.id.tvNums));
        assertEquals("周末快乐", text(card, R.id.tvmark));
        assertEquals("待领取", text(card, R.id.tvstatus));
    }
}
