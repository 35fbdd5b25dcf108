package com.dormeren.ui.im;

import static com.tencent.qcloud.tim.demo.conversation.ChatUsers.actAs;
import static com.tencent.qcloud.tim.demo.conversation.ChatUsers.group;
import static com.tencent.qcloud.tim.demo.conversation.ChatUsers.layout;
import static com.tencent.qcloud.tim.demo.conversation.ChatUsers.text;
import static com.tencent.qcloud.tim.demo.conversation.ChatUsers.user;
import static com.tencent.qcloud.tim.demo.conversation.ChatUsers.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.melsavik.goodluck.R;
import com.tencent.qcloud.tim.demo.DemoApplication;
import com.tencent.qcloud.tim.uikit.modules.group.info.GroupInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * Job 11 (@ a member): typing "@" in a group chat opens the member picker; the group's owner sees
 * "everyone" and the other members, and the member picked goes back to the chat's input.
 */
@RunWith(RobolectricTestRunner.class)
public class AiteMemberActivityTest {

    @Test
    public void ownerPicksAMemberToMention() {
        String alice = user("Alice");
        String carol = user("Carol");
        String bob = user("Bob");
        String groupId = group(bob, "爬山群", alice, carol);
        actAs(bob);
        GroupInfo groupInfo = new GroupInfo();
        groupInfo.setId(groupId);
        groupInfo.setChatName("爬山群");
        Intent intent = new Intent(DemoApplication.instance(), AiteMemberActivity.class);
        intent.putExtra("groupInfo", groupInfo);
        AiteMemberActivity picker = Robolectric.buildActivity(AiteMemberActivity.class, intent).setup().get();
        RecyclerView members = picker.findViewById(R.id.contact_member_list);
        waitUntil(() -> {
            layout(picker.getWindow().getDecorView());
            return members.getChildCount() == 3;
        });
        List<String> names = new ArrayList<>();
        View carolRow = null;
        for (int i = 0; i < members.getChildCount(); i++) {
            String name = text(members.getChildAt(i), R.id.tv_title);
            names.add(name);
            if ("Carol".equals(name)) {
                carolRow = members.getChildAt(i);
            }
        }
        assertEquals("所有人(2)", names.get(0));
        assertTrue(names.contains("Alice"));

        carolRow.performClick();
        assertTrue(picker.isFinishing());
        assertEquals(3, shadowOf(picker).getResultCode());
        Intent picked = shadowOf(picker).getResultIntent();
        assertEquals(carol + " ", picked.getStringExtra("user_id_select"));
        assertEquals("Carol ", picked.getStringExtra("user_namecard_select"));
    }
}
