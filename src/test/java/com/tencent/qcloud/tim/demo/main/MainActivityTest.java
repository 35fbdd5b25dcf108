package com.tencent.qcloud.tim.demo.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dormeren.TwoUsers;
import com.melsavik.goodluck.R;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.qcloud.tim.demo.chat.ChatActivity;
import com.tencent.qcloud.tim.demo.signature.GenerateTestUserSig;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 7: after login the main screen shows its tabs, and a message sent to the user shows in the
 * conversation list (sender, text, unread count, time); a tap on it opens the chat.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void messageToLoggedInUserShowsInConversationList() {
        // bob opens his account and names himself; alice logs in and sees her main screen
        String bob = TwoUsers.register("Bob").unid();
        String alice = TwoUsers.register("Alice").unid();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        LinearLayoutTabs tabs = new LinearLayoutTabs(activity);
        assertEquals("消息", tabs.title(0));
        assertEquals("通讯录", tabs.title(1));
        assertEquals("工作台", tabs.title(2));
        assertEquals("我的", tabs.title(3));
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.conversation_list);
        layout(list);
        assertEquals(0, list.getChildCount());

        // bob, on his device, writes to alice
        imLogin(bob);
        V2TIMMessage message = V2TIMManager.getMessageManager().createTextMessage("你好，Alice");
        V2TIMManager.getMessageManager().sendMessage(message, alice, null, V2TIMMessage.V2TIM_PRIORITY_DEFAULT, false, null, null);
        idle();
        imLogin(alice);

        layout(list);
        assertEquals(1, list.getChildCount());
        View row = list.getChildAt(0);
        assertEquals("Bob", text(row, R.id.conversation_title));
        assertEquals("你好，Alice", text(row, R.id.conversation_last_msg));
        assertEquals("1", text(row, R.id.conversation_unread));
        assertEquals(View.VISIBLE, row.findViewById(R.id.conversation_unread).getVisibility());
        assertTrue(text(row, R.id.conversation_time).matches("\\d\\d:\\d\\d"));
        assertEquals("1", tabs.unread(0));

        row.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(ChatActivity.class.getName(), next.getComponent().getClassName());
        ChatInfo chatInfo = (ChatInfo) next.getSerializableExtra("chatInfo");
        assertEquals(bob, chatInfo.getId());
        assertEquals("Bob", chatInfo.getChatName());
    }

    private static void imLogin(String user) {
        V2TIMManager.getInstance().login(user, GenerateTestUserSig.genTestUserSig(user), null);
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void layout(View view) {
        idle();
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The main screen's bottom bar. */
    private static class LinearLayoutTabs {
        private final android.view.ViewGroup bar;

        LinearLayoutTabs(MainActivity activity) {
            bar = (android.view.ViewGroup) activity.findViewById(R.id.main_tab_bar);
        }

        String title(int index) {
            return ((TextView) bar.getChildAt(index).findViewById(R.id.tab_title)).getText().toString();
        }

        String unread(int index) {
            return ((TextView) bar.getChildAt(index).findViewById(R.id.tab_unread)).getText().toString();
        }
    }
}
