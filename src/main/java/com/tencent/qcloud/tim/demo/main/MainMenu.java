package com.tencent.qcloud.tim.demo.main;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.dormeren.ui.im.StartGroupChatActivityV2;
import com.ralnoria.common.widget.ToastHelper;
import com.tencent.qcloud.tim.demo.conversation.SearchActivityV2;
import com.tencent.qcloud.tim.uikit.component.action.PopDialogAdapter;
import com.tencent.qcloud.tim.uikit.component.action.PopMenuAction;
import com.tencent.qcloud.tim.uikit.utils.PopWindowUtil;
import com.melsavik.goodluck.R;

import java.util.ArrayList;
import java.util.List;

/**
 * What the main tabs' header offers: the "+" menu (start a group chat, add a friend), the search and the
 * friend requests. The add-friend and friend-request screens are not in the build yet, so they are
 * started by name (and reported instead when missing) until they are.
 */
public class MainMenu {

    private static final String ADD_FRIEND = "com.dormeren.ui.im.AddFriendSearchActivity";
    private static final String NEW_FRIENDS = "com.dormeren.ui.im.NewFriendActivityV2";

    /** Shows the "+" menu under anchor. */
    public static void showAddMenu(final Context context, View anchor) {
        final List<PopMenuAction> actions = new ArrayList<>();
        PopMenuAction startGroupChat = new PopMenuAction();
        startGroupChat.setActionName(context.getString(R.string.menu_start_group_chat));
        startGroupChat.setActionClickListener((index, data) -> context.startActivity(StartGroupChatActivityV2.newIntent(context)));
        actions.add(startGroupChat);
        actions.add(action(context, R.string.menu_add_friend, ADD_FRIEND));

        View menu = LayoutInflater.from(context).inflate(R.layout.pop_menu_layout, null);
        ListView list = menu.findViewById(R.id.pop_menu_list);
        PopDialogAdapter adapter = new PopDialogAdapter();
        list.setAdapter(adapter);
        adapter.setDataSource(actions);
        int[] location = new int[2];
        anchor.getLocationInWindow(location);
        final PopupWindow window = PopWindowUtil.popupWindow(menu, anchor, location[0], location[1] + anchor.getHeight());
        list.setOnItemClickListener((parent, view, position, id) -> {
            actions.get(position).getActionClickListener().onActionClick(position, null);
            window.dismiss();
        });
    }

    public static void openSearch(Context context) {
        context.startActivity(SearchActivityV2.newIntent(context));
    }

    public static void openNewFriends(Context context) {
        open(context, NEW_FRIENDS);
    }

    private static PopMenuAction action(final Context context, int name, final String screen) {
        PopMenuAction action = new PopMenuAction();
        action.setActionName(context.getString(name));
        action.setActionClickListener((index, data) -> open(context, screen));
        return action;
    }

    private static void open(Context context, String screen) {
        Intent intent = new Intent().setClassName(context, screen);
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            ToastHelper.show(context, context.getString(R.string.screen_not_ready));
            return;
        }
        context.startActivity(intent);
    }
}
