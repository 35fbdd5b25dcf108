package com.tencent.qcloud.tim.demo.helper;

import static com.tencent.qcloud.tim.demo.conversation.ChatUsers.actAs;
import static com.tencent.qcloud.tim.demo.conversation.ChatUsers.idle;
import static com.tencent.qcloud.tim.demo.conversation.ChatUsers.openChat;
import static com.tencent.qcloud.tim.demo.conversation.ChatUsers.row;
import static com.tencent.qcloud.tim.demo.conversation.ChatUsers.text;
import static com.tencent.qcloud.tim.demo.conversation.ChatUsers.user;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.google.gson.Gson;
import com.melsavik.goodluck.R;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.qcloud.tim.demo.DemoApplication;
import com.tencent.qcloud.tim.demo.chat.ChatActivity;
import com.tencent.qcloud.tim.uikit.modules.message.CustomSystemNoticeMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 10: the app's custom messages are drawn as cards in the chat: a transfer and a red packet
 * Bob sent Alice, and a group invitation; a tap opens the card's screen.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatCardsTest {

    @Test
    public void transferRedPacketAndInvitationCardsDrawAndOpenTheirScreens() {
        String alice = user("Alice");
        String bob = user("Bob");

        // what Bob's transfer, red-packet and invitation screens send
        CustomSystemNoticeMessage.data transfer = new CustomSystemNoticeMessage.data();
        transfer.setTips("[转账]");
        transfer.setAmount("8.88");
        transfer.setReceive("0");
        transfer.setSerialNumber("T" + System.nanoTime());
        transfer.setSendUnid(bob);
        transfer.setTargetUnid(alice);
        send(bob, alice, "TransferSend", transfer);
        CustomSystemNoticeMessage.data redPack = new CustomSystemNoticeMessage.data();
        redPack.setTips("[小鹅信红包]周末快乐");
        redPack.setAmount("6.66");
        redPack.setReceive("0");
        redPack.setSerialNumber("R" + System.nanoTime());
        redPack.setRemark("{\"remark\":\"周末快乐\"}");
        redPack.setSendUnid(bob);
        redPack.setTargetUnid(alice);
        send(bob, alice, "RedpackageSend", redPack);
        CustomSystemNoticeMessage.data invite = new CustomSystemNoticeMessage.data();
        invite.setContent("爬山群");
        invite.setGroupId("@TGS#hiking");
        send(bob, alice, "C2CBatchInvite", invite);

        actAs(alice);
        ChatActivity chat = openChat(bob, "Bob", false);

        View transferCard = row(chat, R.id.tvtranttype);
        assertEquals("￥8.88", text(transferCard, R.id.tvcount));
        assertEquals("请收款", text(transferCard, R.id.tvmark));
        assertEquals("小鹅信转账", text(transferCard, R.id.tvtranttype));

        View redPackCard = row(chat, R.id.tvstatus);
        assertEquals("周末快乐", text(redPackCard, R.id.tvmark));
        assertEquals("6.66", text(redPackCard, R.id.tvNums));
        assertEquals("待领取", text(redPackCard, R.id.tvstatus));

        View inviteCard = row(chat, R.id.tvtitle);
        assertEquals("邀请你加入群聊", text(inviteCard, R.id.tvtitle));
        assertEquals("我邀请你加入群聊”爬山群“进入可查看详情", text(inviteCard, R.id.tvcontect));

        ((View) transferCard.findViewById(R.id.tvtranttype).getParent()).performClick();
        assertEquals("com.dormeren.ui.wallet.bill.TrantDelationActivity", nextStarted(chat));
        ((View) inviteCard.findViewById(R.id.tvtitle).getParent()).performClick();
        assertEquals("com.dormeren.ui.im.GroupVerActivity", nextStarted(chat));
    }

    private static void send(String from, String to, String type, CustomSystemNoticeMessage.data payload) {
        actAs(from);
        CustomSystemNoticeMessage message = new CustomSystemNoticeMessage();
        message.setMsgType(type);
        message.setPayload(payload);
        V2TIMMessage custom = V2TIMManager.getMessageManager().createCustomMessage(new Gson().toJson(message).getBytes());
        V2TIMManager.getMessageManager().sendMessage(custom, to, null, V2TIMMessage.V2TIM_PRIORITY_DEFAULT, false, null, null);
        idle();
    }

    /** The screen a card's tap started (from the chat or, with a new task, from the application). */
    private static String nextStarted(ChatActivity chat) {
        Intent next = shadowOf(chat).getNextStartedActivity();
        if (next == null) {
            next = shadowOf(DemoApplication.instance()).getNextStartedActivity();
        }
        return next.getComponent().getClassName();
    }
}
