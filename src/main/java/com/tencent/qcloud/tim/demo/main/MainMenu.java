package com.tencent.qcloud.tim.demo.main;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.dormeren.ui.im.AddFriendSearchActivity;
import com.dormeren.ui.im.NewFriendActivityV2;
import com.dormeren.ui.im.StartGroupChatActivityV2;
import com.tencent.qcloud.tim.demo.conversation.SearchActivityV2;
import com.tencent.qcloud.tim.uikit.component.action.PopDialogAdapter;
import com.tencent.qcloud.tim.uikit.component.action.PopMenuAction;
import com.tencent.qcloud.tim.uikit.utils.PopWindowUtil;
import com.melsavik.goodluck.R;

import java.util.ArrayList;
import java.util.List;

/**
 * What the main tabs' header offers: the "+" menu (start a group chat, add a friend), the search and the
 * friend requests.
 */
public class MainMenu {

    /** Shows the "+" menu under anchor. */
    public static void showAddMenu(final Context context, View anchor) {
        final List<PopMenuAction> actions = new ArrayList<>();
        PopMenuAction startGroupChat = new PopMenuAction();
        startGroupChat.setActionName(context.getString(R.string.menu_start_group_chat));
        startGroupChat.setActionClickListener((index, data) -> context.startActivity(StartGroupChatActivityV2.newIntent(context)));
        actions.add(startGroupChat);
        PopMenuAction addFriend = new PopMenuAction();
        addFriend.setActionName(context.getString(R.string.menu_add_friend));
        addFriend.setActionClickListener((index, data) -> context.startActivity(AddFriendSearchActivity.newIntent(context)));
        actions.add(addFriend);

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
        context.startActivity(NewFriendActivityV2.newIntent(context));
    }
}
