package com.dormeren.ui.im;

import static com.dormeren.TwoUsers.actAs;
import static com.dormeren.ui.im.GroupUsers.befriend;
import static com.dormeren.TwoUsers.idle;
import static com.dormeren.TwoUsers.register;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.TextView;

import com.dormeren.TwoUsers.User;
import com.melsavik.goodluck.R;
import com.ralnoria.common.base.BaseApplication;
import com.ralnoria.common.data.response.UserResponse;
import com.tencent.imsdk.v2.V2TIMFriendInfo;
import com.tencent.imsdk.v2.V2TIMFriendInfoResult;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMValueCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.List;

/**
 * Job 17: Alice gives her friend Bob a remark and a description; the screen opens with them filled
 * in next time, a blank remark is refused, and Bob's own list is untouched. The more-info page
 * shows what is set and "未设置" for what is not.
 */
@RunWith(RobolectricTestRunner.class)
public class NoteActivityTest {

    @Test
    public void remarkIsKeptForTheUserWhoSetIt() {
        User alice = register("Alice");
        User bob = register("Bob");
        befriend(alice, bob);

        actAs(alice);
        NoteActivity note = open(bob);
        assertEquals("", text(note, R.id.et_note));
        ((EditText) note.findViewById(R.id.et_note)).setText("老王");
        ((EditText) note.findViewById(R.id.et_note_info)).setText("大学同学");
        note.findViewById(R.id.tv_right).performClick();
        idle();
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertTrue(note.isFinishing());

        NoteActivity again = open(bob);
        assertEquals("老王", text(again, R.id.et_note));
        assertEquals("大学同学", text(again, R.id.et_note_info));
        ((EditText) again.findViewById(R.id.et_note)).setText(" ");
        again.findViewById(R.id.tv_right).performClick();
        idle();
        assertEquals("请输入备注名", ShadowToast.getTextOfLatestToast());
        assertFalse(again.isFinishing());
        assertEquals("老王", friend(bob).getFriendRemark());

        actAs(bob);
        assertTrue(friend(alice).getFriendRemark() == null || friend(alice).getFriendRemark().isEmpty());

        UserResponse shown = new UserResponse();
        shown.setMobile(alice.mobile);
        MoreInfoActivity more = Robolectric.buildActivity(MoreInfoActivity.class,
                MoreInfoActivity.newIntent(BaseApplication.getAppContext(), shown)).setup().get();
        assertEquals("更多信息", text(more, R.id.tv_title_name));
        assertEquals(alice.mobile, text(more, R.id.tv_mobile));
        assertEquals("未设置", text(more, R.id.tv_email));
        assertEquals(android.view.View.GONE, more.findViewById(R.id.layout_group_count).getVisibility());
    }

    private static NoteActivity open(User friend) {
        NoteActivity screen = Robolectric.buildActivity(NoteActivity.class,
                NoteActivity.newIntent(BaseApplication.getAppContext(), friend.unid())).setup().get();
        idle();
        return screen;
    }

    private static V2TIMFriendInfo friend(User user) {
        V2TIMFriendInfo[] out = new V2TIMFriendInfo[1];
        V2TIMManager.getFriendshipManager().getFriendsInfo(Collections.singletonList(user.unid()),
                new V2TIMValueCallback<List<V2TIMFriendInfoResult>>() {
                    @Override
                    public void onSuccess(List<V2TIMFriendInfoResult> results) {
                        out[0] = results.get(0).getFriendInfo();
                    }

                    @Override
                    public void onError(int code, String desc) {
                    }
                });
        idle();
        return out[0];
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
