package com.tencent.qcloud.tim.demo.chat;

import static com.tencent.qcloud.tim.demo.conversation.ChatUsers.actAs;
import static com.tencent.qcloud.tim.demo.conversation.ChatUsers.action;
import static com.tencent.qcloud.tim.demo.conversation.ChatUsers.idle;
import static com.tencent.qcloud.tim.demo.conversation.ChatUsers.openChat;
import static com.tencent.qcloud.tim.demo.conversation.ChatUsers.picture;
import static com.tencent.qcloud.tim.demo.conversation.ChatUsers.row;
import static com.tencent.qcloud.tim.demo.conversation.ChatUsers.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dormeren.TwoUsers;
import com.dormeren.biz.CommonBiz;
import com.dormeren.ui.msg.TranAccountActivity;
import com.dormeren.ui.im.GroupUsers;
import com.huantansheng.easyphotos.EasyPhotos;
import com.melsavik.goodluck.R;
import com.ralnoria.common.data.response.CollectResponse;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.qcloud.tim.demo.DemoApplication;
import com.tencent.qcloud.tim.demo.conversation.ChatUsers;
import com.tencent.qcloud.tim.demo.conversation.RepeatMessageActivity;
import com.tencent.qcloud.tim.uikit.component.action.PopMenuAction;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * Job 11: in their one-to-one chat Bob types a text and sends a picture from the album (the input
 * bar's "more" panel); Alice's chat with Bob shows both, and a long press on the text forwards it. In a group
 * chat the owner's long press recalls a member's message for everyone.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChatFragmentTest {

    @After
    public void noAlbumPick() {
        System.clearProperty(EasyPhotos.PATH_PROPERTY);
    }

    @Test
    public void textAndPictureReachTheOtherUsersChat() {
        String alice = user("Alice");
        String bob = user("Bob");

        // Bob, in his chat with Alice
        actAs(bob);
        ChatActivity bobsChat = openChat(alice, "Alice", false);
        ((EditText) bobsChat.findViewById(R.id.chat_message_input)).setText("晚上一起吃饭");
        bobsChat.findViewById(R.id.send_btn).performClick();
        idle();
        System.setProperty(EasyPhotos.PATH_PROPERTY, picture("dinner.png").getPath());
        bobsChat.findViewById(R.id.more_btn).performClick();
        action(bobsChat, "图片").performClick();
        idle();
        assertEquals("晚上一起吃饭", ((TextView) row(bobsChat, R.id.msg_body_tv).findViewById(R.id.msg_body_tv)).getText().toString());
        assertNotNull(row(bobsChat, R.id.content_image_iv));

        // Alice, on her device, opens her chat with Bob
        actAs(alice);
        ChatActivity alicesChat = openChat(bob, "Bob", false);
        View text = row(alicesChat, R.id.msg_body_tv);
        assertEquals("晚上一起吃饭", ((TextView) text.findViewById(R.id.msg_body_tv)).getText().toString());
        assertEquals(View.VISIBLE, text.findViewById(R.id.left_user_icon_view).getVisibility());
        assertNotNull(row(alicesChat, R.id.content_image_iv));

        // a long press on the text offers to forward it: the picker gets the message
        text.findViewById(R.id.msg_content_ll).performLongClick();
        menuAction("转发");
        Intent next = shadowOf(alicesChat).getNextStartedActivity();
        assertEquals(RepeatMessageActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("晚上一起吃饭", RepeatMessageActivity.repatMessageDto.getMessageInfo().getTimMessage().getTextElem().getText());
    }

    @Test
    public void longPressSavesAMessageToFavourites() {
        TwoUsers.User alice = TwoUsers.register("Alice");
        TwoUsers.User bob = TwoUsers.register("Bob");
        TwoUsers.actAs(bob);
        V2TIMManager.getMessageManager().sendMessage(V2TIMManager.getMessageManager().createTextMessage("明天十点见"),
                alice.unid(), null, V2TIMMessage.V2TIM_PRIORITY_DEFAULT, false, null, null);
        idle();

        TwoUsers.actAs(alice);
        ChatActivity chat = openChat(bob.unid(), "Bob", false);
        row(chat, R.id.msg_body_tv).findViewById(R.id.msg_content_ll).performLongClick();
        menuAction("收藏");
        TwoUsers.waitUntil(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));

        List<CollectResponse> saved = CommonBiz.getInstance().getCollectList(1).blockingGet().data;
        assertEquals(1, saved.size());
        assertEquals("明天十点见", saved.get(0).getContent());
        assertEquals("Bob", saved.get(0).getSenderNick());
    }

    @Test
    public void ownerRecallsAMembersGroupMessage() {
        TwoUsers.User alice = TwoUsers.register("Alice");
        TwoUsers.User bob = TwoUsers.register("Bob");
        TwoUsers.User carol = TwoUsers.register("Carol");
        GroupUsers.befriend(alice, bob);
        GroupUsers.befriend(alice, carol);
        String groupId = GroupUsers.createGroup(alice);
        TwoUsers.actAs(bob);
        V2TIMManager.getMessageManager().sendMessage(V2TIMManager.getMessageManager().createTextMessage("发错群了"),
                null, groupId, V2TIMMessage.V2TIM_PRIORITY_DEFAULT, false, null, null);
        idle();

        // Alice, the owner, recalls it from her group chat
        TwoUsers.actAs(alice);
        ChatActivity chat = openChat(groupId, "群聊", true);
        row(chat, R.id.msg_body_tv).findViewById(R.id.msg_content_ll).performLongClick();
        menuAction("撤回");
        TwoUsers.waitUntil(() -> "已撤回".equals(ShadowToast.getTextOfLatestToast()));
        TwoUsers.waitUntil(() -> row(chat, R.id.msg_body_tv) == null);
        assertEquals("\"Bob\"撤回了一条消息", tip(chat));
        // the owner's tip links the whole name
        Spanned shown = (Spanned) tipView(chat).getText();
        ClickableSpan link = shown.getSpans(0, shown.length(), ClickableSpan.class)[0];
        assertEquals("Bob", shown.subSequence(shown.getSpanStart(link), shown.getSpanEnd(link)).toString());

        // Bob's chat shows it recalled too
        TwoUsers.actAs(bob);
        assertEquals("你撤回了一条消息\"重新编辑\"", tip(openChat(groupId, "群聊", true)));
    }

    @Test
    public void doubleTapOnAMembersAvatarOpensTheTransferToThatMember() throws Exception {
        TwoUsers.User alice = TwoUsers.register("Alice");
        TwoUsers.User bob = TwoUsers.register("Bob");
        TwoUsers.User carol = TwoUsers.register("Carol");
        GroupUsers.befriend(alice, bob);
        GroupUsers.befriend(alice, carol);
        String groupId = GroupUsers.createGroup(alice);
        for (TwoUsers.User from : new TwoUsers.User[]{carol, alice}) {
            TwoUsers.actAs(from);
            V2TIMManager.getMessageManager().sendMessage(V2TIMManager.getMessageManager().createTextMessage("我是" + from.nick),
                    null, groupId, V2TIMMessage.V2TIM_PRIORITY_DEFAULT, false, null, null);
            idle();
        }

        // Bob, a plain member, double-taps Carol's avatar, then taps Alice's before the group's settings are back
        TwoUsers.actAs(bob);
        ChatActivity chat = openChat(groupId, "群聊", true);
        View carolsAvatar = avatarOf(chat, "我是Carol");
        View alicesAvatar = avatarOf(chat, "我是Alice");
        carolsAvatar.performClick();
        carolsAvatar.performClick();
        // a second later the taps' timer hands its message to the main thread, which asks for the group's settings
        for (int i = 0; i < 250 && shadowOf(Looper.getMainLooper()).isIdle(); i++) {
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).runOneTask();
        alicesAvatar.performClick();
        idle();
        Intent next = shadowOf(DemoApplication.instance()).getNextStartedActivity();
        assertEquals(TranAccountActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(carol.unid(), next.getStringExtra("id"));
        // Alice's single tap then opens her profile
        TwoUsers.waitUntil(() -> shadowOf(DemoApplication.instance()).peekNextStartedActivity() != null);
        assertEquals(alice.unid(), shadowOf(DemoApplication.instance()).getNextStartedActivity().getStringExtra("id"));
    }

    /** The avatar of the row showing this text. */
    private static View avatarOf(ChatActivity chat, String text) {
        for (View row : ChatUsers.rows(chat)) {
            TextView body = row.findViewById(R.id.msg_body_tv);
            if (body != null && text.equals(body.getText().toString())) {
                return row.findViewById(R.id.left_user_icon_view);
            }
        }
        return null;
    }

    /** The newest tip row's text. */
    private static String tip(ChatActivity chat) {
        return tipView(chat).getText().toString();
    }

    private static TextView tipView(ChatActivity chat) {
        TextView tip = null;
        for (View row : ChatUsers.rows(chat)) {
            TextView text = row.findViewById(R.id.chat_tips_tv);
            tip = text == null ? tip : text;
        }
        return tip;
    }

    /** Taps the entry of the open message pop-up menu with this name. */
    private static void menuAction(String name) {
        ListView menu = shadowOf(DemoApplication.instance()).getLatestPopupWindow().getContentView().findViewById(R.id.pop_menu_list);
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            if (name.equals(((PopMenuAction) menu.getAdapter().getItem(i)).getActionName())) {
                menu.performItemClick(null, i, i);
            }
        }
        idle();
    }
}
