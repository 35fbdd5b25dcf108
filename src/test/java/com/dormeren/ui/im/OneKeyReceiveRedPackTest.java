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

import com.dormeren.TwoUsers;
import com.dormeren.TwoUsers.User;
import com.dormeren.biz.AliPayBiz;
import com.dormeren.ui.msg.PayUsers;
import com.dormeren.ui.wallet.WalletScreens;
import com.melsavik.goodluck.R;
import com.ralnoria.common.base.BaseApplication;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMValueCallback;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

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
        // each packet taken is told in the group: the receipt, then its tip
        waitUntil(() -> groupMessages(groupId, "RedpackageTips") == 2);
    }

    @Test
    public void morePacketsThanOnePageAreAllListedAndQueued() {
        User alice = TwoUsers.register("Alice");
        User bob = PayUsers.withAliWallet("Bob", 30);
        befriend(alice, bob);
        befriend(alice, TwoUsers.register("Carol"));
        String groupId = createGroup(alice);
        as(bob);
        for (int i = 0; i < 21; i++) {
            String order = AliPayBiz.getInstance().orderRedPack("1.0", "", 2, groupId).blockingGet().data.getRequestId();
            AliPayBiz.getInstance().sendRedPack("1.0", "", PayUsers.PASSWORD, order).blockingGet();
        }

        as(alice);
        OneKeyReceiveRedPackActivity screen = WalletScreens.start(OneKeyReceiveRedPackActivity.class,
                OneKeyReceiveRedPackActivity.newIntent(BaseApplication.getAppContext(), groupId));
        // one-key receive takes every packet of every page, not the first 20
        waitUntil(() -> "一键领取（21）".equals(text(screen, R.id.btnReceive)) && screen.oneKeyDatas.size() == 21);
        // scrolling to the end of the first page of 20 lists the 21st
        RecyclerView list = screen.findViewById(R.id.cycle);
        list.scrollToPosition(20);
        WalletScreens.layout(list);
        waitUntil(() -> screen.mDatas.size() == 21);
    }

    /** How many of the group's messages carry this text in their custom data. */
    private static int groupMessages(String groupId, String text) {
        int[] count = {-1};
        V2TIMManager.getMessageManager().getGroupHistoryMessageList(groupId, 100, null, new V2TIMValueCallback<List<V2TIMMessage>>() {
            @Override
            public void onSuccess(List<V2TIMMessage> messages) {
                count[0] = (int) messages.stream().filter(m -> m.getCustomElem() != null
                        && new String(m.getCustomElem().getData()).contains(text)).count();
            }

            @Override
            public void onError(int code, String desc) {
            }
        });
        waitUntil(() -> count[0] >= 0);
        return count[0];
    }
}
