package com.tencent.qcloud.tim.demo.conversation;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ralnoria.common.base.BaseFragment;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.qcloud.tim.demo.chat.ChatActivity;
import com.tencent.qcloud.tim.demo.main.MainActivity;
import com.tencent.qcloud.tim.demo.main.MainMenu;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationLayout;
import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationInfo;
import com.melsavik.goodluck.R;

/**
 * The messages tab: the user's conversations (last message, unread count, time), newest first; a
 * tap opens the chat, a pull reloads. The header has the search bar, the contacts button and the
 * "+" menu.
 */
public class ConversationFragment extends BaseFragment {

    LinearLayout layoutRoot;
    ImageView ivMsgAdd;
    ConversationLayout mConversationLayout;
    SmartRefreshLayout refreshLayout;

    @Override
    protected int getLayoutResID() {
        return R.layout.fragment_conversation;
    }

    @Override
    protected void initView(View view) {
        mConversationLayout.initDefault();
        mConversationLayout.getConversationList().setOnItemClickListener((v, position, info) -> startChatActivity(info));
        refreshLayout.setOnRefreshListener(layout -> {
            mConversationLayout.loadData();
            refreshLayout.finishRefresh();
        });
    }

    private void startChatActivity(ConversationInfo info) {
        ChatInfo chatInfo = new ChatInfo();
        chatInfo.setType(info.isGroup() ? V2TIMConversation.V2TIM_GROUP : V2TIMConversation.V2TIM_C2C);
        chatInfo.setId(info.getId());
        chatInfo.setChatName(info.getTitle());
        Intent intent = new Intent(getActivity(), ChatActivity.class);
        intent.putExtra("chatInfo", chatInfo);
        startActivity(intent);
    }

    public void onClick(View v) {
        if (v.getId() == R.id.iv_msg_add) {
            MainMenu.showAddMenu(getActivity(), v);
        } else if (v.getId() == R.id.iv_msg_contact && getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).showContactTab();
        }
    }

    public void click(View v) {
        MainMenu.openSearch(getActivity());
    }
}
