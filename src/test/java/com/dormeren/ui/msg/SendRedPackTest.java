package com.dormeren.ui.msg;

import static com.dormeren.ui.msg.PayUsers.aliBalance;
import static com.dormeren.ui.msg.PayUsers.as;
import static com.dormeren.ui.msg.PayUsers.card;
import static com.tencent.qcloud.tim.demo.conversation.ChatUsers.openChat;
import static com.tencent.qcloud.tim.demo.conversation.ChatUsers.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;

import com.dormeren.TwoUsers.User;
import com.dormeren.ui.wallet.WalletScreens;
import com.melsavik.goodluck.R;
import com.tencent.qcloud.tim.demo.chat.ChatActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 22: Alice sends Bob a red packet from her Alipay-backed wallet: the amount and wish on the red-packet screen, the
 * pay password in its dialog; the money leaves her wallet and the packet's card waits in both chats.
 */
@RunWith(RobolectricTestRunner.class)
public class SendRedPackTest {

    @After
    public void leave() {
        WalletScreens.leave();
    }

    @Test
    public void alipayRedPacketIsPaidAndArrivesAsACard() {
        User alice = PayUsers.withAliWallet("Alice", 100);
        User bob = PayUsers.withAliWallet("Bob", 0);

        PayUsers.sendAliRedPack(alice, bob, "5", "周末快乐");

        assertEquals(95.0, aliBalance(alice), 0.001);
        assertEquals(0.0, aliBalance(bob), 0.001);
        as(alice);
        assertCard(openChat(bob.unid(), "Bob", false));
        as(bob);
        assertCard(openChat(alice.unid(), "Alice", false));
    }

    private static void assertCard(ChatActivity chat) {
        View card = card(chat, R.id.tvstatus);
        assertNotNull(card);
        assertEquals("5.00", text(card, R.id.tvNums));
        assertEquals("周末快乐", text(card, R.id.tvmark));
        assertEquals("待领取", text(card, R.id.tvstatus));
    }
}
