package com.tencent.qcloud.tim.demo.contact;

import static com.dormeren.TwoUsers.actAs;
import static com.dormeren.TwoUsers.idle;
import static com.dormeren.TwoUsers.register;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dormeren.TwoUsers.User;
import com.dormeren.biz.CommonBiz;
import com.melsavik.goodluck.R;
import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.qcloud.tim.demo.chat.ChatActivity;
import com.tencent.qcloud.tim.demo.main.MainActivity;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

/**
 * Job 17, the contacts tab's lists: Bob makes a group with Alice; on Alice's contacts tab the group
 * chats entry lists it and a tap opens its chat; the black list entry shows an empty list.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactGroupsAndBlackListTest {

    @Test
    public void contactsTabListsTheGroupsOfTheUserAndHerBlackList() {
        User alice = register("Alice");
        User bob = register("Bob");
        actAs(bob);
        String groupId = CommonBiz.getInstance().creatGroup("", Collections.singletonList(alice.unid()), "周末球队")
                .blockingGet().data;
        idle();

        actAs(alice);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewGroup) main.findViewById(R.id.main_tab_bar)).getChildAt(1).performClick();
        idle();

        main.findViewById(R.id.contact_groups).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(GroupListActivity.class.getName(), next.getComponent().getClassName());
        GroupListActivity groups = Robolectric.buildActivity(GroupListActivity.class, next).setup().get();
        assertEquals("群聊", ((TextView) groups.findViewById(R.id.tv_title_name)).getText().toString());
        RecyclerView list = (RecyclerView) groups.findViewById(R.id.rv_list);
        layout(list);
        assertEquals(1, list.getChildCount());
        View row = list.getChildAt(0);
        assertEquals("周末球队", ((TextView) row.findViewById(R.id.contact_name)).getText().toString());
        row.performClick();
        Intent chat = shadowOf(groups).getNextStartedActivity();
        assertNotNull(chat);
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        ChatInfo chatInfo = (ChatInfo) chat.getSerializableExtra("chatInfo");
        assertEquals(groupId, chatInfo.getId());
        assertEquals(V2TIMConversation.V2TIM_GROUP, chatInfo.getType());

        main.findViewById(R.id.contact_black_list).performClick();
        next = shadowOf(main).getNextStartedActivity();
        assertEquals(BlackListActivity.class.getName(), next.getComponent().getClassName());
        BlackListActivity blackList = Robolectric.buildActivity(BlackListActivity.class, next).setup().get();
        idle();
        assertEquals(View.VISIBLE, blackList.findViewById(R.id.layout_empty).getVisibility());
    }

    private static void layout(View view) {
        idle();
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }
}
