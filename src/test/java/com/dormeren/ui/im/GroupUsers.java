package com.dormeren.ui.im;

import static com.dormeren.TwoUsers.actAs;
import static com.dormeren.TwoUsers.idle;
import static com.dormeren.TwoUsers.waitUntil;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dormeren.TwoUsers.User;
import com.dormeren.ui.mine.MineScreens;
import com.melsavik.goodluck.R;
import com.ralnoria.common.base.BaseApplication;
import com.tencent.imsdk.v2.V2TIMFriendAddApplication;
import com.tencent.imsdk.v2.V2TIMFriendApplication;
import com.tencent.imsdk.v2.V2TIMFriendApplicationResult;
import com.tencent.imsdk.v2.V2TIMGroupInfoResult;
import com.tencent.imsdk.v2.V2TIMGroupMemberFullInfo;
import com.tencent.imsdk.v2.V2TIMGroupMemberInfoResult;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.qcloud.tim.demo.chat.ChatActivity;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Three users for the group tests: friendships, a group made through the start-group screen, IM look-ups. */
public final class GroupUsers {

    private GroupUsers() {
    }

    /** The app is on this user's device, at its main screen (which has loaded the user's profile). */
    static void as(User user) {
        actAs(user);
        MineScreens.home();
    }

    /** a asks, b agrees (and adds a back). */
    public static void befriend(User a, User b) {
        actAs(a);
        V2TIMManager.getFriendshipManager().addFriend(new V2TIMFriendAddApplication(b.unid()), null);
        idle();
        actAs(b);
        V2TIMManager.getFriendshipManager().getFriendApplicationList(new V2TIMValueCallback<V2TIMFriendApplicationResult>() {
            @Override
            public void onSuccess(V2TIMFriendApplicationResult result) {
                V2TIMManager.getFriendshipManager().acceptFriendApplication(result.getFriendApplicationList().get(0),
                        V2TIMFriendApplication.V2TIM_FRIEND_ACCEPT_AGREE_AND_ADD, null);
            }

            @Override
            public void onError(int code, String desc) {
            }
        });
        idle();
    }

    /** The friend requests the acting user has received. */
    static List<V2TIMFriendApplication> applications() {
        Object[] out = new Object[1];
        V2TIMManager.getFriendshipManager().getFriendApplicationList(new V2TIMValueCallback<V2TIMFriendApplicationResult>() {
            @Override
            public void onSuccess(V2TIMFriendApplicationResult result) {
                out[0] = result.getFriendApplicationList();
            }

            @Override
            public void onError(int code, String desc) {
            }
        });
        idle();
        @SuppressWarnings("unchecked")
        List<V2TIMFriendApplication> list = (List<V2TIMFriendApplication>) out[0];
        return list;
    }

    /** Lays a screen out so that its lists make their rows. */
    static void layout(Activity activity) {
        View root = activity.getWindow().getDecorView();
        idle();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }

    /** Clicks row position of the list with this id. */
    static void clickRow(Activity activity, int listId, int position) {
        RecyclerView list = activity.findViewById(listId);
        layout(activity);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
    }

    /** owner, on the start-group screen, picks all her friends and confirms; returns the new group's id. */
    public static String createGroup(User owner) {
        as(owner);
        StartGroupChatActivityV2 screen = Robolectric.buildActivity(StartGroupChatActivityV2.class,
                StartGroupChatActivityV2.newIntent(BaseApplication.getAppContext()))
                .setup().get();
        RecyclerView list = screen.findViewById(R.id.rv_list);
        waitUntil(() -> list.getAdapter().getItemCount() >= 2);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            clickRow(screen, R.id.rv_list, i);
        }
        screen.findViewById(R.id.tv_confirm).performClick();
        waitUntil(() -> shadowOf(screen).peekNextStartedActivity() != null || screen.isFinishing());
        Intent chat = shadowOf(screen).getNextStartedActivity();
        if (chat == null || !ChatActivity.class.getName().equals(chat.getComponent().getClassName())) {
            throw new AssertionError("the chat did not open: " + chat);
        }
        return ((ChatInfo) chat.getSerializableExtra("chatInfo")).getId();
    }

    /** The group's members as the logged-in user sees them. */
    static List<V2TIMGroupMemberFullInfo> members(String groupId) {
        List<V2TIMGroupMemberFullInfo> out = new ArrayList<>();
        V2TIMManager.getGroupManager().getGroupMemberList(groupId, V2TIMGroupMemberFullInfo.V2TIM_GROUP_MEMBER_FILTER_ALL, 0,
                new V2TIMValueCallback<V2TIMGroupMemberInfoResult>() {
                    @Override
                    public void onSuccess(V2TIMGroupMemberInfoResult result) {
                        out.addAll(result.getMemberInfoList());
                    }

                    @Override
                    public void onError(int code, String desc) {
                    }
                });
        idle();
        return out;
    }

    static V2TIMGroupMemberFullInfo member(String groupId, User user) {
        for (V2TIMGroupMemberFullInfo m : members(groupId)) {
            if (m.getUserID().equals(user.unid())) {
                return m;
            }
        }
        return null;
    }

    static V2TIMGroupInfoResult group(String groupId) {
        V2TIMGroupInfoResult[] out = new V2TIMGroupInfoResult[1];
        V2TIMManager.getGroupManager().getGroupsInfo(Collections.singletonList(groupId), new V2TIMValueCallback<List<V2TIMGroupInfoResult>>() {
            @Override
            public void onSuccess(List<V2TIMGroupInfoResult> results) {
                out[0] = results.get(0);
            }

            @Override
            public void onError(int code, String desc) {
            }
        });
        idle();
        return out[0];
    }
}
