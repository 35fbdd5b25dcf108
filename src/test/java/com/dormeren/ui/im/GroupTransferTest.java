package com.dormeren.ui.im;

import static com.dormeren.TwoUsers.waitUntil;
import static com.dormeren.ui.im.GroupUsers.befriend;
import static com.dormeren.ui.im.GroupUsers.createGroup;
import static com.dormeren.ui.msg.PayUsers.as;
import static com.dormeren.ui.msg.PayUsers.card;
import static com.tencent.qcloud.tim.demo.conversation.ChatUsers.action;
import static com.tencent.qcloud.tim.demo.conversation.ChatUsers.openChat;
import static com.tencent.qcloud.tim.demo.conversation.ChatUsers.text;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dormeren.TwoUsers;
import com.dormeren.TwoUsers.User;
import com.dormeren.data.group.GroupMembersDto;
import com.dormeren.ui.msg.PayUsers;
import com.dormeren.ui.msg.TranAccountActivity;
import com.dormeren.ui.wallet.WalletScreens;
import com.fenretix.sdk.wepay.interfaces.SdkInstalled;
import com.melsavik.goodluck.R;
import com.tencent.qcloud.tim.demo.chat.ChatActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import backend.BackendServer;
import backend.Funds;
import backend.TestBackend;

/**
 * Job 25 in a group: Alice taps 转账 in her group with Bob and Carol, picks Bob among the members (TrantChooseActivity)
 * and pays 6 in the cashier; the group's card names Bob, who is asked to take it, and tells Carol she need not.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupTransferTest {

    @After
    public void leave() {
        WalletScreens.leave();
    }

    @Test
    public void memberPickedInTheGroupIsSentATransfer() {
        BackendServer server = TestBackend.get();
        User bob = PayUsers.withOwnWallet("Bob", 0);
        User carol = PayUsers.withOwnWallet("Carol", 0);
        User alice = PayUsers.payingFromOwnWallet("Alice", 100);
        befriend(alice, bob);
        befriend(alice, carol);
        String groupId = createGroup(alice);

        as(alice);
        ChatActivity chat = openChat(groupId, "Friends", true);
        chat.findViewById(R.id.more_btn).performClick();
        action(chat, "转账").performClick();
        TwoUsers.idle();
        TrantChooseActivity choose = Robolectric.buildActivity(TrantChooseActivity.class, PayUsers.nextStarted(chat)).setup().get();
        android.view.ViewGroup titleBar = (android.view.ViewGroup) choose.findViewById(R.id.layback).getParent();
        assertEquals("选择转账的人", label(titleBar.getChildAt(1)));
        RecyclerView members = choose.findViewById(R.id.contact_member_list);
        waitUntil(() -> members.getAdapter().getItemCount() == 2);
        @SuppressWarnings("unchecked")
        List<GroupMembersDto> rows = ((BaseQuickAdapter<GroupMembersDto, ?>) members.getAdapter()).getData();
        GroupUsers.clickRow(choose, R.id.contact_member_list, rows.get(0).getUserId().equals(bob.unid()) ? 0 : 1);

        TranAccountActivity transfer = Robolectric.buildActivity(TranAccountActivity.class, PayUsers.nextStarted(choose)).setup().get();
        waitUntil(() -> "Bob".equals(text(transfer.getWindow().getDecorView(), R.id.tvNick)));
        ((EditText) transfer.findViewById(R.id.edmoney)).setText("6");
        transfer.findViewById(R.id.trant).performClick();
        SdkInstalled.typePin(PayUsers.cashier(transfer), PayUsers.PASSWORD);
        waitUntil(transfer::isFinishing);

        assertEquals(94.0, Funds.ownBalance(server, alice.mobile), 0.001);
        assertEquals(0.0, Funds.ownBalance(server, bob.mobile), 0.001);
        as(bob);
        assertCard(openChat(groupId, "Friends", true), "请收款");
        as(carol);
        assertCard(openChat(groupId, "Friends", true), "你无需收款");
    }

    private static String label(View view) {
        return ((android.widget.TextView) view).getText().toString();
    }

    private static void assertCard(ChatActivity chat, String mark) {
        View card = card(chat, R.id.tvtranttype);
        assertEquals("向Bob转账", text(card, R.id.tvcount));
        assertEquals("6.0", text(card, R.id.tvNums));
        assertEquals(mark, text(card, R.id.tvmark));
    }
}
