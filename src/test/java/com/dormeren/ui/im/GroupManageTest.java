package com.dormeren.ui.im;

import static com.dormeren.TwoUsers.register;
import static com.dormeren.TwoUsers.waitUntil;
import static com.dormeren.ui.im.GroupUsers.as;
import static com.dormeren.ui.im.GroupUsers.befriend;
import static com.dormeren.ui.im.GroupUsers.createGroup;
import static com.dormeren.ui.im.GroupUsers.group;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dormeren.TwoUsers.User;
import com.dormeren.data.group.GroupMembersDto;
import com.melsavik.goodluck.R;
import com.ralnoria.common.base.BaseApplication;
import com.tencent.qcloud.tim.demo.conversation.ChatUsers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Job 20: Alice, the owner, mutes the whole group and lets members invite on the manage page of the new group, and
 * opens its admin picker;
 * Bob's device sees the group muted and offers him the add tile.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupManageTest {

    @Test
    public void ownerMutesTheGroupAndLetsMembersInvite() {
        User alice = register("Alice");
        User bob = register("Bob");
        User carol = register("Carol");
        befriend(alice, bob);
        befriend(alice, carol);
        String groupId = createGroup(alice);
        assertFalse(group(groupId).getGroupInfo().isAllMuted());

        as(alice);
        GroupManageActivity manage = Robolectric.buildActivity(GroupManageActivity.class,
                GroupManageActivity.newIntent(BaseApplication.getAppContext(), groupId, 1)).setup().get();
        GroupUsers.layout(manage);
        android.view.ViewGroup muteRow = manage.findViewById(R.id.layout_bidd_all);
        assertEquals("全员禁言", ((android.widget.TextView) muteRow.getChildAt(0)).getText().toString());
        assertTrue(muteRow.indexOfChild(manage.findViewById(R.id.ivbiddall)) >= 0);
        manage.findViewById(R.id.layout_bidd_all).performClick();
        waitUntil(() -> manage.findViewById(R.id.ivbiddall).isSelected());
        manage.findViewById(R.id.layout_invate).performClick();
        // the admin picker: its load bar holds the bar and the count, then the owner row shows
        GroupManageSetActivity set = Robolectric.buildActivity(GroupManageSetActivity.class,
                GroupManageSetActivity.newIntent(BaseApplication.getAppContext(), groupId)).setup().get();
        View bar = set.findViewById(R.id.rlprocess);
        assertSame(bar, set.findViewById(R.id.process_bar).getParent());
        assertSame(bar, set.findViewById(R.id.tvLoadNum).getParent());
        waitUntil(() -> bar.getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, set.findViewById(R.id.layowner).getVisibility());

        as(bob);
        assertTrue(group(groupId).getGroupInfo().isAllMuted());
        // members may invite: Bob's info page offers the add tile after the three members
        MyGroupInfoActivity info = Robolectric.buildActivity(MyGroupInfoActivity.class,
                MyGroupInfoActivity.newIntent(BaseApplication.getAppContext(), groupId)).setup().get();
        RecyclerView tiles = info.findViewById(R.id.rv_member);
        waitUntil(() -> tiles.getAdapter().getItemCount() == 4);
        tiles.scrollToPosition(3);
        GroupUsers.layout(info);
        assertEquals(View.VISIBLE, tiles.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.iv_add).getVisibility());
    }

    @Test
    public void ownerBlockingAMembersRedPacketsTellsTheGroup() {
        User alice = register("Alice");
        User bob = register("Bob");
        User carol = register("Carol");
        befriend(alice, bob);
        befriend(alice, carol);
        String groupId = createGroup(alice);

        as(alice);
        GroupManageSetActivity set = Robolectric.buildActivity(GroupManageSetActivity.class,
                GroupManageSetActivity.newIntent(BaseApplication.getAppContext(), groupId, "forbiddredpack")).setup().get();
        waitUntil(() -> set.findViewById(R.id.rlprocess).getVisibility() == View.GONE);
        RecyclerView rows = set.findViewById(R.id.rv_groupmember);
        int position = 0;
        while (!((GroupMembersDto) ((BaseQuickAdapter<?, ?>) rows.getAdapter()).getItem(position)).getUserId().equals(bob.unid())) {
            position++;
        }
        GroupUsers.clickRow(set, R.id.rv_groupmember, position);
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.tv_confirm).performClick();
        waitUntil(() -> !confirm.isShowing());

        // the group gets the notice of who blocked whom
        List<String> notices = new ArrayList<>();
        ChatUsers.history(groupId, true).stream().filter(m -> m.getCustomElem() != null)
                .forEach(m -> notices.add(new String(m.getCustomElem().getData())));
        assertTrue(notices.toString(), notices.stream().anyMatch(n -> n.contains("PacketForbidden") && n.contains(bob.unid())));
    }
}
