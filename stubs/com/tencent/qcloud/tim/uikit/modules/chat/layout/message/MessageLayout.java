// Stands in for the IM UI kit's class of this name (com.tencent.qcloud.tim.uikit, never published to a Maven repository).
// The chat's message list: it tells of taps on pictures and long presses, offers a pop-up menu on a
// message (copy, and the actions the app adds) and asks for older messages at the top.
package com.tencent.qcloud.tim.uikit.modules.chat.layout.message;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.component.action.PopDialogAdapter;
import com.tencent.qcloud.tim.uikit.component.action.PopMenuAction;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.IOnCustomMessageDrawListener;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.utils.PopWindowUtil;

import java.util.ArrayList;
import java.util.List;

public class MessageLayout extends RecyclerView {

    private MessageListAdapter mAdapter;
    private String mGroupId;
    private OnLoadMoreHandler mLoadMoreHandler;
    private PopupWindow mPopWindow;
    private final List<PopMenuAction> mMorePopActions = new ArrayList<>();

    public MessageLayout(Context context) {
        super(context);
        init();
    }

    public MessageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setStackFromEnd(true);
        setLayoutManager(manager);
        mAdapter = new MessageListAdapter();
        setAdapter(mAdapter);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == SCROLL_STATE_IDLE && !canScrollVertically(-1) && mLoadMoreHandler != null) {
                    mLoadMoreHandler.loadMore();
                }
            }
        });
    }

    @Override
    public MessageListAdapter getAdapter() {
        return mAdapter;
    }

    public void setGroupId(String groupId) {
        mGroupId = groupId;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mAdapter.setOnItemClickListener(listener);
    }

    public void setOnCustomMessageDrawListener(IOnCustomMessageDrawListener listener) {
        mAdapter.setOnCustomMessageDrawListener(listener);
    }

    public void setLoadMoreMessageHandler(OnLoadMoreHandler handler) {
        mLoadMoreHandler = handler;
    }

    /** An action the message pop-up menu offers after the kit's own; one per name. */
    public void addPopAction(PopMenuAction action) {
        for (PopMenuAction added : mMorePopActions) {
            if (added.getActionName().equals(action.getActionName())) {
                return;
            }
        }
        mMorePopActions.add(action);
    }

    public void scrollToEnd() {
        if (mAdapter.getItemCount() > 0) {
            scrollToPosition(mAdapter.getItemCount() - 1);
        }
    }

    /** The pop-up menu for the message at position, shown at view. */
    public void showItemPopMenu(final int position, final MessageInfo msg, View view) {
        if (msg == null) {
            return;
        }
        final List<PopMenuAction> actions = new ArrayList<>();
        if (msg.getMsgType() == MessageInfo.MSG_TYPE_TEXT) {
            PopMenuAction copy = new PopMenuAction();
            copy.setActionName(getContext().getString(R.string.copy_action));
            copy.setActionClickListener((index, data) -> {
                ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                if (clipboard != null && msg.getExtra() != null) {
                    clipboard.setPrimaryClip(ClipData.newPlainText("message", msg.getExtra().toString()));
                }
            });
            actions.add(copy);
        }
        actions.addAll(mMorePopActions);
        if (actions.isEmpty()) {
            return;
        }
        View menu = LayoutInflater.from(getContext()).inflate(R.layout.pop_menu_layout, null);
        ListView list = menu.findViewById(R.id.pop_menu_list);
        PopDialogAdapter adapter = new PopDialogAdapter();
        list.setAdapter(adapter);
        adapter.setDataSource(actions);
        list.setOnItemClickListener((parent, v, index, id) -> {
            PopMenuAction action = actions.get(index);
            if (action.getActionClickListener() != null) {
                action.getActionClickListener().onActionClick(position, msg);
            }
            mPopWindow.dismiss();
        });
        int[] location = new int[2];
        view.getLocationInWindow(location);
        mPopWindow = PopWindowUtil.popupWindow(menu, this, location[0], location[1] + view.getHeight());
    }

    public interface OnItemClickListener {
        void onMessageLongClick(View view, int position, MessageInfo messageInfo);

        void onUserIconClick(View view, int position, MessageInfo messageInfo);

        void onUserIconCLonglick(View view, int position, MessageInfo messageInfo);
    }

    public interface OnLoadMoreHandler {
        void loadMore();
    }

    /** How tip rows look; zero or null leaves the layout's own. */
    public static class Properties {

        private static final Properties instance = new Properties();

        private Drawable tipsMessageBubble;
        private int tipsMessageFontColor;
        private int tipsMessageFontSize;

        public static Properties getInstance() {
            return instance;
        }

        public Drawable getTipsMessageBubble() {
            return tipsMessageBubble;
        }

        public int getTipsMessageFontColor() {
            return tipsMessageFontColor;
        }

        public int getTipsMessageFontSize() {
            return tipsMessageFontSize;
        }
    }
}
