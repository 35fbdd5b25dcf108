package com.tencent.qcloud.tim.demo.conversation;

import static com.tencent.qcloud.tim.demo.conversation.ChatUsers.actAs;
import static com.tencent.qcloud.tim.demo.conversation.ChatUsers.befriend;
import static com.tencent.qcloud.tim.demo.conversation.ChatUsers.layout;
import static com.tencent.qcloud.tim.demo.conversation.ChatUsers.sendText;
import static com.tencent.qcloud.tim.demo.conversation.ChatUsers.text;
import static com.tencent.qcloud.tim.demo.conversation.ChatUsers.user;
import static com.tencent.qcloud.tim.demo.conversation.ChatUsers.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.melsavik.goodluck.R;
import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.qcloud.tim.demo.chat.ChatActivity;
import com.tencent.qcloud.tim.demo.main.MainActivity;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 9: from the conversation list's search bar, the search finds a friend by name and a chat by
 * the words of a message in it; a result opens its chat.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityV2Test {

    @Test
    public void searchFindsFriendAndMessageAndOpensTheirChat() {
        String bob = user("Bob");
        String alice = user("Alice");
        befriend(alice, bob);
        sendText(bob, alice, "周末一起去爬山吗");
        actAs(alice);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.layout_search).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(SearchActivityV2.class.getName(), next.getComponent().getClassName());
        SearchActivityV2 search = Robolectric.buildActivity(SearchActivityV2.class, next).setup().get();
        View root = search.getWindow().getDecorView();
        EditText key = search.findViewById(R.id.et_search);

        // the words of Bob's message find their chat, with the count of matching messages
        key.setText("爬山");
        layout(root);
        assertEquals(View.VISIBLE, search.findViewById(R.id.layout_msg).getVisibility());
        assertEquals(View.GONE, search.findViewById(R.id.layout_friend).getVisibility());
        RecyclerView messages = search.findViewById(R.id.rv_msg);
        assertEquals(1, messages.getChildCount());
        assertEquals("Bob", text(messages.getChildAt(0), R.id.tv_name));
        assertEquals("1条相关聊天记录", text(messages.getChildAt(0), R.id.tv_count));

        messages.getChildAt(0).performClick();
        ChatInfo chat = (ChatInfo) shadowOf(search).getNextStartedActivity().getSerializableExtra("chatInfo");
        assertEquals(bob, chat.getId());
        assertEquals(V2TIMConversation.V2TIM_C2C, chat.getType());
        assertEquals("周末一起去爬山吗", chat.getLocalV2TimMessage().getTextElem().getText());

        // part of a friend's name finds the friend (the friend list loads in the background)
        RecyclerView friends = search.findViewById(R.id.rv_friend);
        waitUntil(() -> {
            key.setText("Bo");
            layout(root);
            return friends.getChildCount() == 1;
        });
        assertEquals(View.GONE, search.findViewById(R.id.layout_msg).getVisibility());
        assertEquals("Bob", text(friends.getChildAt(0), R.id.tv_name));

        friends.getChildAt(0).performClick();
        Intent open = shadowOf(search).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), open.getComponent().getClassName());
        chat = (ChatInfo) open.getSerializableExtra("chatInfo");
        assertEquals(bob, chat.getId());
        assertEquals("Bob", chat.getChatName());
    }

    @Test
    public void moreMessagesRowOpensItsChatAtTheMessage() {
        String bob = user("Bob");
        String alice = user("Alice");
        befriend(alice, bob);
        sendText(bob, alice, "周末一起去爬山吗");
        actAs(alice);

        MoreMsgSearchActivity more = Robolectric.buildActivity(MoreMsgSearchActivity.class,
                MoreMsgSearchActivity.newIntent(com.tencent.qcloud.tim.demo.DemoApplication.instance(), "爬山")).setup().get();
        RecyclerView messages = more.findViewById(R.id.rv_msg);
        waitUntil(() -> {
            layout(more.getWindow().getDecorView());
            return messages.getChildCount() == 1 && "Bob".equals(text(messages.getChildAt(0), R.id.tv_name));
        });
        messages.getChildAt(0).performClick();
        ChatInfo chat = (ChatInfo) shadowOf(more).getNextStartedActivity().getSerializableExtra("chatInfo");
        assertEquals(bob, chat.getId());
        assertEquals("Bob", chat.getChatName());
        assertEquals("周末一起去爬山吗", chat.getLocalV2TimMessage().getTextElem().getText());
    }
}
