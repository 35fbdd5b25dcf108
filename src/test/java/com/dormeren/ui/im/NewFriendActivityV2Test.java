package com.dormeren.ui.im;

import static com.dormeren.TwoUsers.actAs;
import static com.dormeren.TwoUsers.idle;
import static com.dormeren.TwoUsers.register;
import static com.dormeren.ui.im.GroupUsers.applications;
import static com.dormeren.ui.im.AddFriendSearchActivityTest.layout;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dormeren.TwoUsers.User;
import com.melsavik.goodluck.R;
import com.tencent.imsdk.v2.V2TIMFriendAddApplication;
import com.tencent.imsdk.v2.V2TIMFriendInfo;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.qcloud.tim.uikit.component.action.PopMenuAction;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * Job 16: Bob has requests from Alice, Carol and Dave. He accepts Alice's (both become friends),
 * refuses Carol's and ignores Dave's from the long-press menu.
 */
@RunWith(RobolectricTestRunner.class)
public class NewFriendActivityV2Test {

    @Test
    public void acceptRefuseAndIgnoreRequests() {
        User bob = register("Bob");
        User alice = register("Alice");
        User carol = register("Carol");
        User dave = register("Dave");
        request(alice, bob, "我是Alice");
        request(carol, bob, "我是Carol");
        request(dave, bob, "我是Dave");

        actAs(bob);
        NewFriendActivityV2 screen = Robolectric.buildActivity(NewFriendActivityV2.class).setup().get();
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.rv_list);
        layout(list);
        assertEquals(3, list.getChildCount());
        View aliceRow = row(list, "Alice");
        assertEquals("我是Alice", ((TextView) aliceRow.findViewById(R.id.tv_content)).getText().toString());

        aliceRow.findViewById(R.id.tv_add).performClick();
        idle();
        assertEquals("已同意添加该好友", ShadowToast.getTextOfLatestToast());
        layout(list);
        assertEquals("已同意", ((TextView) row(list, "Alice").findViewById(R.id.tv_has_add)).getText().toString());
        assertTrue(friends().contains(alice.unid()));

        menu(list, "Carol", "拒绝");
        layout(list);
        assertEquals("已拒绝", ((TextView) row(list, "Carol").findViewById(R.id.tv_has_add)).getText().toString());

        menu(list, "Dave", "忽略");
        layout(list);
        assertEquals(2, list.getChildCount());
        assertTrue(applications().isEmpty());

        actAs(alice);
        assertTrue(friends().contains(bob.unid()));
        actAs(carol);
        assertTrue(friends().isEmpty());
        RecyclerView carolsList = (RecyclerView) Robolectric.buildActivity(NewFriendActivityV2.class).setup().get()
                .findViewById(R.id.rv_list);
        layout(carolsList);
        assertEquals(0, carolsList.getChildCount());
    }

    private static void request(User from, User to, String wording) {
        actAs(from);
        V2TIMFriendAddApplication application = new V2TIMFriendAddApplication(to.unid());
        application.setAddWording(wording);
        V2TIMManager.getFriendshipManager().addFriend(application, null);
        idle();
    }

    private static View row(RecyclerView list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (name.equals(((TextView) row.findViewById(R.id.tv_name)).getText().toString())) {
                return row;
            }
        }
        throw new AssertionError("no row for " + name);
    }

    /** Long-presses the row and picks the action from its menu. */
    private static void menu(RecyclerView list, String name, String action) {
        row(list, name).performLongClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView actions = (ListView) popup.getContentView().findViewById(R.id.pop_menu_list);
        layout(actions);
        for (int i = 0; i < actions.getCount(); i++) {
            if (((PopMenuAction) actions.getAdapter().getItem(i)).getActionName().equals(action)) {
                actions.performItemClick(actions.getChildAt(i), i, i);
                idle();
                return;
            }
        }
        throw new AssertionError("no action " + action);
    }

    private static List<String> friends() {
        List<String> ids = new ArrayList<>();
        V2TIMManager.getFriendshipManager().getFriendList(new V2TIMValueCallback<List<V2TIMFriendInfo>>() {
            @Override
            public void onSuccess(List<V2TIMFriendInfo> list) {
                for (V2TIMFriendInfo f : list) {
                    ids.add(f.getUserID());
                }
            }

            @Override
            public void onError(int code, String desc) {
            }
        });
        idle();
        return ids;
    }
}
