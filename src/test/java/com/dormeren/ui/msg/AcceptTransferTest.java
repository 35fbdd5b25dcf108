package com.dormeren.ui.msg;

import static com.dormeren.TwoUsers.waitUntil;
import static com.dormeren.ui.msg.PayUsers.as;
import static com.dormeren.ui.msg.PayUsers.card;
import static com.tencent.qcloud.tim.demo.conversation.ChatUsers.openChat;
import static com.tencent.qcloud.tim.demo.conversation.ChatUsers.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dormeren.TwoUsers.User;
import com.dormeren.ui.wallet.WalletScreens;
import com.dormeren.ui.wallet.bill.TrantDelationActivity;
import com.melsavik.goodluck.R;
import com.tencent.qcloud.tim.demo.chat.ChatActivity;
import com.tencent.qcloud.tim.demo.conversation.ChatUsers;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.BackendServer;
import backend.Funds;
import backend.TestBackend;

/**
 * Job 26: Alice's transfer, paid in the cashier, waits in Bob's chat; Bob taps its card and takes the money on the transfer's screen:
 * it moves into his own wallet and the card says so. Or he sends it back.
 */
@RunWith(RobolectricTestRunner.class)
public class AcceptTransferTest {

    @After
    public void leave() {
        WalletScreens.leave();
    }

    @Test
    public void receiverAcceptsTheTransfer() {
        BackendServer server = TestBackend.get();
        User bob = PayUsers.withOwnWallet("Bob", 0);
        User alice = PayUsers.payingFromOwnWallet("Alice", 100);
        PayUsers.sendTransfer(alice, bob, "8", false);
        assertEquals(92.0, Funds.ownBalance(server, alice.mobile), 0.001);

        TrantDelationActivity screen = openTransfer(bob, alice);
        screen.findViewById(R.id.collection).performClick();
        waitUntil(screen::isFinishing);

        assertEquals(92.0, Funds.ownBalance(server, alice.mobile), 0.001);
        assertEquals(8.0, Funds.ownBalance(server, bob.mobile), 0.001);
        as(bob);
        ChatActivity chat = openChat(alice.unid(), "Alice", false);
        assertEquals("已被接收", text(card(chat, R.id.tvtranttype), R.id.tvmark));

        // The taken transfer's screen: its two times, each beside its label.
        TrantDelationActivity taken = open(chat, "你已收款");
        assertEquals("转账时间", label(taken, R.id.tvstartTime));
        assertEquals("收款时间", label(taken, R.id.tvendtime));
    }

    /** Job 26, the other answer: Bob sends the transfer back; the money returns to Alice and both chats say so. */
    @Test
    public void receiverRefusesTheTransfer() {
        BackendServer server = TestBackend.get();
        User bob = PayUsers.withOwnWallet("Bob", 0);
        User alice = PayUsers.payingFromOwnWallet("Alice", 100);
        PayUsers.sendTransfer(alice, bob, "8", false);

        TrantDelationActivity screen = openTransfer(bob, alice);
        assertEquals("退还", text(screen.getWindow().getDecorView(), R.id.tvopera));
        // the one-day notice runs on into its 退还 link; the refund note and its 零钱 link are not shown while pending
        assertEquals(screen.findViewById(R.id.tvstatus).getParent(), screen.findViewById(R.id.tvopera).getParent());
        assertFalse(screen.findViewById(R.id.tvWallet).isShown());
        screen.findViewById(R.id.tvopera).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        waitUntil(screen::isFinishing);

        assertEquals(100.0, Funds.ownBalance(server, alice.mobile), 0.001);
        assertEquals(0.0, Funds.ownBalance(server, bob.mobile), 0.001);
        as(bob);
        assertRefused(openChat(alice.unid(), "Alice", false));
        as(alice);
        assertRefused(openChat(bob.unid(), "Bob", false));
    }

    /** The transfer's card, then its answer's card. */
    private static void assertRefused(ChatActivity chat) {
        List<String> marks = new ArrayList<>();
        for (View row : ChatUsers.rows(chat)) {
            if (row.findViewById(R.id.tvtranttype) != null) {
                marks.add(text(row, R.id.tvmark));
            }
        }
        assertEquals(Arrays.asList("已被退还", "已退还"), marks);
    }

    /** Bob taps the transfer's card in his chat with Alice: its screen, loaded. */
    private static TrantDelationActivity openTransfer(User bob, User alice) {
        as(bob);
        return open(openChat(alice.unid(), "Alice", false), "待你收款");
    }

    /** Taps the chat's transfer card: its screen, loaded once it shows this title. */
    private static TrantDelationActivity open(ChatActivity chat, String title) {
        PayUsers.tapCard(card(chat, R.id.tvtranttype), R.id.tvtranttype);
        Intent intent = PayUsers.nextStarted(chat);
        TrantDelationActivity screen = Robolectric.buildActivity(TrantDelationActivity.class, intent).setup().get();
        waitUntil(() -> title.equals(text(screen.getWindow().getDecorView(), R.id.tvtitle)));
        return screen;
    }

    /** The label a person reads beside a value: the first text of the value's row. */
    private static String label(TrantDelationActivity screen, int valueId) {
        ViewGroup row = (ViewGroup) screen.findViewById(valueId).getParent();
        return ((TextView) row.getChildAt(0)).getText().toString();
    }
}
