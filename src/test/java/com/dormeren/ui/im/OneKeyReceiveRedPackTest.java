package com.dormeren.ui.im;

import static com.dormeren.TwoUsers.waitUntil;
import static com.dormeren.ui.im.GroupUsers.befriend;
import static com.dormeren.ui.im.GroupUsers.createGroup;
import static com.dormeren.ui.msg.PayUsers.aliBalance;
import static com.dormeren.ui.msg.PayUsers.as;
import static com.dormeren.ui.wallet.WalletScreens.text;
import static org.junit.Assert.assertEquals;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dormeren.TwoUsers.User;
import com.dormeren.ui.msg.PayUsers;
import com.dormeren.ui.wallet.WalletScreens;
import com.melsavik.goodluck.R;
import com.ralnoria.common.base.BaseApplication;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 24: Bob's and Carol's red packets lie unopened in Alice's group; Alice, its owner, takes them all at once on
 * the screen of long-unopened packets, which the group's admin screen opens, and the money moves from their wallets
 * to hers.
 */
@RunWith(RobolectricTestRunner.class)
public class OneKeyReceiveRedPackTest {

    @After
    public void leave() {
        WalletScreens.leave();
    }

    @Test
    public void ownerTakesTheGroupsUnopenedPacketsAtOnce() {
        User alice = PayUsers.withAliWallet("Alice", 0);
        User bob = PayUsers.withAliWallet("Bob", 20);
        User carol = PayUsers.withAliWallet("Carol", 20);
        befriend(alice, bob);
        befriend(alice, carol);
        String groupId = createGroup(alice);
        PayUsers.sendAliRedPack(bob, groupId, 2, "3", "大家好");
        PayUsers.sendAliRedPack(carol, groupId, 2, "4", "");

        as(alice);
        GroupManageActivity manage = Robolectric.buildActivity(GroupManageActivity.class,
                GroupManageActivity.newIntent(BaseApplication.getAppContext(), groupId, 400)).setup().get();
        manage.findViewById(R.id.layonekeyreceive).performClick();
        OneKeyReceiveRedPackActivity screen = (OneKeyReceiveRedPackActivity) WalletScreens.next(manage);
        RecyclerView list = screen.findViewById(R.id.cycle);
        // the label, the packets to take and the owner's role come from three answers
        waitUntil(() -> "一键领取（2）".equals(text(screen, R.id.btnReceive)) && screen.oneKeyDatas.size() == 2
                && screen.isManage);
        WalletScreens.layout(list);
        assertEquals("待领取", text(list.getChildAt(0), R.id.tvstatus));

        screen.findViewById(R.id.layReceive).performClick();
        PayUsers.waitTimed(() -> "一键领取（0）".equals(text(screen, R.id.btnReceive)));
        WalletScreens.layout(list);
        for (int i = 0; i < 2; i++) {
            View row = list.getChildAt(i);
            assertEquals("已经领完", text(row, R.id.tvstatus));
        }

        assertEquals(7.0, aliBalance(alice), 0.001);
        assertEquals(17.0, aliBalance(bob), 0.001);
        assertEquals(16.0, aliBalance(carol), 0.001);
    }
}
