package com.dormeren.ui.im;

import static com.dormeren.TwoUsers.register;
import static com.dormeren.TwoUsers.waitUntil;
import static com.dormeren.ui.im.GroupUsers.as;
import static com.dormeren.ui.im.GroupUsers.befriend;
import static com.dormeren.ui.im.GroupUsers.createGroup;
import static com.dormeren.ui.im.GroupUsers.member;
import static com.dormeren.ui.im.GroupUsers.members;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.TextView;

import com.dormeren.TwoUsers.User;
import com.melsavik.goodluck.R;
import com.ralnoria.common.base.BaseApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Job 19: Bob opens the info page of the group Alice made; it shows the group's name and its three members, and
 * its notice page that it has no notice yet. He quits it through the page's confirm dialog and is no longer a
 * member; Alice and Carol stay.
 */
@RunWith(RobolectricTestRunner.class)
public class MyGroupInfoTest {

    @Test
    public void bobSeesTheGroupAndQuits() {
        User alice = register("Alice");
        User bob = register("Bob");
        User carol = register("Carol");
        befriend(alice, bob);
        befriend(alice, carol);
        String groupId = createGroup(alice);

        as(bob);
        MyGroupInfoActivity info = Robolectric.buildActivity(MyGroupInfoActivity.class,
                MyGroupInfoActivity.newIntent(BaseApplication.getAppContext(), groupId)).setup().get();
        TextView count = info.findViewById(R.id.tv_member_count);
        waitUntil(() -> count.getText().toString().equals("3人"));
        String name = ((TextView) info.findViewById(R.id.tv_group_name)).getText().toString();
        assertTrue(name, name.contains("Bob"));
        android.view.ViewGroup nameRow = info.findViewById(R.id.layout_group_name);
        assertEquals("群名称", ((TextView) nameRow.getChildAt(0)).getText().toString());
        assertSame(nameRow, info.findViewById(R.id.tv_group_name).getParent());

        // the new group's notice: none yet
        info.findViewById(R.id.tv_group_announcement).performClick();
        GroupIntroductionActivity notice = Robolectric.buildActivity(GroupIntroductionActivity.class,
                shadowOf(info).getNextStartedActivity()).setup().get();
        waitUntil(() -> ((TextView) notice.findViewById(R.id.tvnotice)).getText().toString().equals("暂无公告"));
        assertSame(notice.findViewById(R.id.layout_empty), notice.findViewById(R.id.tvnotice).getParent());
        assertEquals("完成", ((TextView) notice.findViewById(R.id.tvcompete)).getText().toString());
        assertEquals(android.view.View.GONE, notice.findViewById(R.id.tvsend).getVisibility());
        // no done button before he types (an admin's 编辑 sits in the same spot)
        assertEquals(android.view.View.GONE, notice.findViewById(R.id.fragemng).getVisibility());

        info.findViewById(R.id.tv_quit).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.tv_confirm).performClick();
        waitUntil(info::isFinishing);

        as(alice);
        assertNull(member(groupId, bob));
        assertEquals(2, members(groupId).size());
    }
}
