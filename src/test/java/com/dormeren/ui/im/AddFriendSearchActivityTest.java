package com.dormeren.ui.im;

import static com.dormeren.TwoUsers.actAs;
import static com.dormeren.ui.im.GroupUsers.applications;
import static com.dormeren.TwoUsers.idle;
import static com.dormeren.TwoUsers.register;
import static com.dormeren.TwoUsers.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dormeren.TwoUsers.User;
import com.melsavik.goodluck.R;
import com.tencent.imsdk.v2.V2TIMFriendApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * Job 15: Alice types Bob's mobile number in the add-friend search, the server finds him, his
 * profile shows him as a stranger, and "添加到通讯录" leads to the verification screen whose request
 * reaches Bob.
 */
@RunWith(RobolectricTestRunner.class)
public class AddFriendSearchActivityTest {

    @Test
    public void findByMobileThenProfileThenRequest() {
        User alice = register("Alice");
        User bob = register("Bob");

        actAs(alice);
        AddFriendSearchActivity search = Robolectric.buildActivity(AddFriendSearchActivity.class).setup().get();
        ((EditText) search.findViewById(R.id.et_search)).setText(bob.mobile);
        assertEquals(View.VISIBLE, search.findViewById(R.id.layout_net_search).getVisibility());
        search.findViewById(R.id.layout_net_search).performClick();
        waitUntil(() -> search.findViewById(R.id.layout_contact).getVisibility() == View.VISIBLE);
        RecyclerView list = (RecyclerView) search.findViewById(R.id.rv_list);
        layout(list);
        assertEquals(1, list.getChildCount());
        View row = list.getChildAt(0);
        assertEquals("Bob", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.tv_add).getVisibility());
        row.performClick();

        Intent next = shadowOf(search).getNextStartedActivity();
        assertEquals(HeUserInfoActivity.class.getName(), next.getComponent().getClassName());
        HeUserInfoActivity profile = Robolectric.buildActivity(HeUserInfoActivity.class, next).setup().get();
        idle();
        assertEquals("Bob", ((TextView) profile.findViewById(R.id.tv_name)).getText().toString());
        assertEquals(View.VISIBLE, profile.findViewById(R.id.layout_add_friend).getVisibility());
        assertEquals(View.GONE, profile.findViewById(R.id.layout_note).getVisibility());
        profile.findViewById(R.id.layout_add_friend).performClick();

        next = shadowOf(profile).getNextStartedActivity();
        assertEquals(FriendVerActivity.class.getName(), next.getComponent().getClassName());
        FriendVerActivity verify = Robolectric.buildActivity(FriendVerActivity.class, next).setup().get();
        ((EditText) verify.findViewById(R.id.et_content)).setText("我是Alice");
        verify.findViewById(R.id.tv_right).performClick();
        idle();
        assertEquals("等待好友审核同意", ShadowToast.getTextOfLatestToast());

        actAs(bob);
        List<V2TIMFriendApplication> received = applications();
        assertEquals(1, received.size());
        assertEquals(alice.unid(), received.get(0).getUserID());
        assertEquals("我是Alice", received.get(0).getAddWording());
        assertTrue(verify.isFinishing());
    }

    static void layout(View view) {
        idle();
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }
}
