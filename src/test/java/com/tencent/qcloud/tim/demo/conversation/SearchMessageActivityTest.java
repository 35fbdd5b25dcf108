package com.tencent.qcloud.tim.demo.conversation;

import static com.tencent.qcloud.tim.demo.conversation.ChatUsers.actAs;
import static com.tencent.qcloud.tim.demo.conversation.ChatUsers.layout;
import static com.tencent.qcloud.tim.demo.conversation.ChatUsers.sendText;
import static com.tencent.qcloud.tim.demo.conversation.ChatUsers.text;
import static com.tencent.qcloud.tim.demo.conversation.ChatUsers.user;
import static com.tencent.qcloud.tim.demo.conversation.ChatUsers.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.melsavik.goodluck.R;
import com.tencent.qcloud.tim.demo.DemoApplication;
import com.tencent.qcloud.tim.demo.chat.ChatActivity;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 13 (chat history search): in her chat with Bob, Alice searches the words of one of his
 * messages; it is listed with its sender, and a tap opens the chat at it.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchMessageActivityTest {

    @Test
    public void searchFindsAMessageOfTheChatAndOpensTheChatAtIt() {
        String alice = user("Alice");
        String bob = user("Bob");
        sendText(bob, alice, "周末去爬山");
        sendText(bob, alice, "晚上吃什么");
        actAs(alice);

        SearchMessageActivity search = Robolectric.buildActivity(SearchMessageActivity.class,
                SearchMessageActivity.newIntent(DemoApplication.instance(), 1, bob, "Bob")).setup().get();
        assertEquals("搜索聊天", text(search.getWindow().getDecorView(), R.id.tv_title_name));
        ((EditText) search.findViewById(R.id.et_search)).setText("爬山");
        RecyclerView found = search.findViewById(R.id.rv_list);
        waitUntil(() -> {
            layout(search.getWindow().getDecorView());
            return found.getChildCount() > 0 && found.getChildAt(0).findViewById(R.id.tv_content) != null;
        });
        assertEquals(1, ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) found.getAdapter()).getData().size());
        assertEquals("周末去爬山", text(found.getChildAt(0), R.id.tv_content));
        assertEquals("Bob", text(found.getChildAt(0), R.id.tv_nickname));
        assertSame(search.findViewById(R.id.layout_msg), found.getParent());

        found.getChildAt(0).performClick();
        Intent open = shadowOf(search).getNextStartedActivity();
        if (open == null) {
            open = shadowOf(DemoApplication.instance()).getNextStartedActivity();
        }
        assertEquals(ChatActivity.class.getName(), open.getComponent().getClassName());
        ChatInfo chat = (ChatInfo) open.getSerializableExtra("chatInfo");
        assertEquals(bob, chat.getId());
    }

    @Test
    public void aMessageWrittenInBracesIsListedAsItsText() {
        String alice = user("Alice");
        String bob = user("Bob");
        sendText(bob, alice, "{\"去哪\":\"爬山\"}");
        actAs(alice);

        SearchMessageActivity search = Robolectric.buildActivity(SearchMessageActivity.class,
                SearchMessageActivity.newIntent(DemoApplication.instance(), 1, bob, "Bob")).setup().get();
        ((EditText) search.findViewById(R.id.et_search)).setText("爬山");
        RecyclerView found = search.findViewById(R.id.rv_list);
        waitUntil(() -> {
            layout(search.getWindow().getDecorView());
            return found.getChildCount() > 0 && found.getChildAt(0).findViewById(R.id.tv_content) != null;
        });
        assertEquals("{\"去哪\":\"爬山\"}", text(found.getChildAt(0), R.id.tv_content));
    }
}
