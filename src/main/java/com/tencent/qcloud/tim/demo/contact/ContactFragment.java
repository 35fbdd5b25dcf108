package com.tencent.qcloud.tim.demo.contact;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ralnoria.common.base.BaseFragment;
import com.tencent.event.FriendInfoChangedEvent;
import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMFriendInfo;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.qcloud.tim.demo.chat.ChatActivity;
import com.tencent.qcloud.tim.demo.main.MainMenu;
import com.tencent.qcloud.tim.uikit.component.indexlib.IndexBar.widget.IndexBar;
import com.tencent.qcloud.tim.uikit.component.indexlib.suspension.SuspensionDecoration;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.contact.ContactItemBean;
import com.melsavik.goodluck.R;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * The contacts tab: the friend requests, group chats and black list entries, then the user's
 * friends by the first letter of their names (with the letter strip beside them); a tap on a friend
 * opens the chat with them. The header has the search bar and the "+" menu.
 */
public class ContactFragment extends BaseFragment {

    ImageView ivMsgAdd;

    private final List<ContactItemBean> mFriends = new ArrayList<>();
    private ContactAdapter mAdapter;
    private IndexBar mIndexBar;
    private SuspensionDecoration mDecoration;

    @Override
    protected int getLayoutResID() {
        return R.layout.fragment_contact;
    }

    @Override
    protected void initView(View view) {
        setNeedOnBus(true);
        RecyclerView list = view.findViewById(R.id.contact_list);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        list.setLayoutManager(manager);
        mAdapter = new ContactAdapter();
        list.setAdapter(mAdapter);
        list.addItemDecoration(mDecoration = new SuspensionDecoration(getActivity(), mFriends));
        mIndexBar = view.findViewById(R.id.contact_index_bar);
        mIndexBar.setPressedShowTextView(view.findViewById(R.id.contact_index_hint))
                .setNeedRealIndex(true)
                .setLayoutManager(manager);
        view.findViewById(R.id.contact_new_friends).setOnClickListener(v -> MainMenu.openNewFriends(getActivity()));
        view.findViewById(R.id.contact_groups).setOnClickListener(v -> startActivity(GroupListActivity.newIntent(getActivity())));
        view.findViewById(R.id.contact_black_list).setOnClickListener(v -> startActivity(BlackListActivity.newIntent(getActivity())));
        loadFriends();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            loadFriends();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFriendInfoChangedEvent(FriendInfoChangedEvent event) {
        loadFriends();
    }

    private void loadFriends() {
        V2TIMManager.getFriendshipManager().getFriendList(new V2TIMValueCallback<List<V2TIMFriendInfo>>() {
            @Override
            public void onSuccess(List<V2TIMFriendInfo> friends) {
                if (mAdapter == null) {
                    return;
                }
                mFriends.clear();
                for (V2TIMFriendInfo friend : friends) {
                    mFriends.add(new ContactItemBean().covertTIMFriend(friend));
                }
                mIndexBar.setSourceDatas(mFriends).invalidate();
                mDecoration.setDatas(mFriends);
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(int code, String desc) {
            }
        });
    }

    private void startChatActivity(ContactItemBean friend) {
        ChatInfo chatInfo = new ChatInfo();
        chatInfo.setType(V2TIMConversation.V2TIM_C2C);
        chatInfo.setId(friend.getId());
        chatInfo.setChatName(friend.getTarget());
        Intent intent = new Intent(getActivity(), ChatActivity.class);
        intent.putExtra("chatInfo", chatInfo);
        startActivity(intent);
    }

    public void onClick(View v) {
        MainMenu.showAddMenu(getActivity(), v);
    }

    public void onClick() {
        MainMenu.openSearch(getActivity());
    }

    private class ContactAdapter extends RecyclerView.Adapter<ContactAdapter.Holder> {

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_contact, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            ContactItemBean friend = mFriends.get(position);
            holder.name.setText(friend.getTarget());
            Glide.with(holder.avatar).load(friend.getAvatarurl()).placeholder(R.drawable.default_head).into(holder.avatar);
            holder.itemView.setOnClickListener(v -> startChatActivity(friend));
        }

        @Override
        public int getItemCount() {
            return mFriends.size();
        }

        class Holder extends RecyclerView.ViewHolder {
            final ImageView avatar;
            final TextView name;

            Holder(View itemView) {
                super(itemView);
                avatar = itemView.findViewById(R.id.contact_avatar);
                name = itemView.findViewById(R.id.contact_name);
            }
        }
    }
}
