package com.dormeren.ui.im;

import static com.dormeren.TwoUsers.actAs;
import static com.dormeren.ui.im.GroupUsers.befriend;
import static com.dormeren.TwoUsers.idle;
import static com.dormeren.TwoUsers.register;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import com.dormeren.TwoUsers.User;
import com.dormeren.ui.msg.MyFriendProfileActivity;
import com.melsavik.goodluck.R;
import com.ralnoria.common.base.BaseApplication;
import com.tencent.imsdk.v2.V2TIMFriendCheckResult;
import com.tencent.imsdk.v2.V2TIMFriendInfo;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMReceiveMessageOptInfo;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.qcloud.tim.demo.chat.ChatActivity;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.List;

/**
 * Job 17: Alice's view of her friend Bob (remark first, the friend's rows and actions), the chat
 * settings with Bob (receive option, clear history), and deleting him from both lists.
 */
@RunWith(RobolectricTestRunner.class)
public class HeUserInfoActivityTest {

    @Test
    public void friendProfileChatSettingsAndDelete() {
        User alice = register("Alice");
        User bob = register("Bob");
        befriend(alice, bob);
        actAs(bob);
        send(alice, "在吗");

        actAs(alice);
        HeUserInfoActivity profile = Robolectric.buildActivity(HeUserInfoActivity.class,
                HeUserInfoActivity.newIntent(BaseApplication.getAppContext(), bob.unid())).setup().get();
        idle();
        assertEquals("Bob", text(profile, R.id.tv_name));
        assertEquals(View.GONE, profile.findViewById(R.id.layout_add_friend).getVisibility());
        assertEquals(View.GONE, profile.findViewById(R.id.layout_joingroupway).getVisibility());
        assertEquals(View.GONE, profile.findViewById(R.id.view_line_joingroup).getVisibility());
        assertEquals(View.VISIBLE, profile.findViewById(R.id.layout_note).getVisibility());
        assertTrue(profile.findViewById(R.id.layout_send_red).isSelected());

        profile.findViewById(R.id.layout_note).performClick();
        idle();
        Intent next = shadowOf(profile).getNextStartedActivity();
        assertEquals(NoteActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(bob.unid(), next.getStringExtra("id"));

        // more info: the mobile number the server gave Bob's IM profile
        profile.findViewById(R.id.layout_more_info).performClick();
        MoreInfoActivity more = Robolectric.buildActivity(MoreInfoActivity.class,
                shadowOf(profile).getNextStartedActivity()).setup().get();
        assertEquals(bob.mobile, text(more, R.id.tv_mobile));

        profile.findViewById(R.id.layout_send_msg).performClick();
        idle();
        next = shadowOf(profile).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), next.getComponent().getClassName());
        ChatInfo chatInfo = (ChatInfo) next.getSerializableExtra("chatInfo");
        assertEquals(bob.unid(), chatInfo.getId());

        // the chat's settings with Bob
        MyFriendProfileActivity settings = Robolectric.buildActivity(MyFriendProfileActivity.class,
                MyFriendProfileActivity.newIntent(BaseApplication.getAppContext(), chatInfo)).setup().get();
        idle();
        Switch noDisturb = (Switch) settings.findViewById(R.id.switch_msg_rev);
        assertFalse(noDisturb.isChecked());
        noDisturb.performClick();
        idle();
        assertEquals(2, receiveOpt(bob));
        assertEquals(1, history(bob).size());
        settings.findViewById(R.id.layout_del_conversation).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.tv_confirm).performClick();
        idle();
        assertEquals("清空成功", ShadowToast.getTextOfLatestToast());
        assertTrue(history(bob).isEmpty());

        // delete Bob from the profile's "more" sheet
        profile.findViewById(R.id.iv_right).performClick();
        idle();
        Dialog sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(R.id.tv_cancel).performClick();
        idle();
        Dialog sure = ShadowDialog.getLatestDialog();
        assertEquals("确定删除好友？", ((TextView) sure.findViewById(R.id.tv_msg)).getText().toString());
        sure.findViewById(R.id.tv_confirm).performClick();
        idle();
        assertEquals("删除好友成功", ShadowToast.getTextOfLatestToast());
        assertTrue(profile.isFinishing());
        assertEquals(V2TIMFriendCheckResult.V2TIM_FRIEND_RELATION_TYPE_NONE, relation(bob));
        actAs(bob);
        assertEquals(V2TIMFriendCheckResult.V2TIM_FRIEND_RELATION_TYPE_NONE, relation(alice));
    }

    private static void send(User to, String text) {
        V2TIMManager.getMessageManager().sendMessage(V2TIMManager.getMessageManager().createTextMessage(text),
                to.unid(), null, V2TIMMessage.V2TIM_PRIORITY_DEFAULT, false, null, null);
        idle();
    }

    private static int receiveOpt(User peer) {
        int[] out = new int[1];
        V2TIMManager.getMessageManager().getC2CReceiveMessageOpt(Collections.singletonList(peer.unid()),
                new Answer<List<V2TIMReceiveMessageOptInfo>>() {
                    @Override
                    public void onSuccess(List<V2TIMReceiveMessageOptInfo> list) {
                        out[0] = list.get(0).getC2CReceiveMessageOpt();
                    }
                });
        idle();
        return out[0];
    }

    private static List<V2TIMMessage> history(User peer) {
        Object[] out = new Object[1];
        V2TIMManager.getMessageManager().getC2CHistoryMessageList(peer.unid(), 20, null, new Answer<List<V2TIMMessage>>() {
            @Override
            public void onSuccess(List<V2TIMMessage> list) {
                out[0] = list;
            }
        });
        idle();
        @SuppressWarnings("unchecked")
        List<V2TIMMessage> list = (List<V2TIMMessage>) out[0];
        return list;
    }

    private static int relation(User other) {
        int[] out = new int[1];
        V2TIMManager.getFriendshipManager().checkFriend(Collections.singletonList(other.unid()), V2TIMFriendInfo.V2TIM_FRIEND_TYPE_BOTH,
                new Answer<List<V2TIMFriendCheckResult>>() {
                    @Override
                    public void onSuccess(List<V2TIMFriendCheckResult> list) {
                        out[0] = list.get(0).getResultType();
                    }
                });
        idle();
        return out[0];
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private abstract static class Answer<T> implements V2TIMValueCallback<T> {
        @Override
        public void onError(int code, String desc) {
            throw new AssertionError(desc);
        }
    }
}
