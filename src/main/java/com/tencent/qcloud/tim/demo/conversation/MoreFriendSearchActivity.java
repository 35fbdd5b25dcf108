/*
 * Searches the signed-in user's friends locally. It loads the friend list once through the IM SDK,
 * converts each entry to a ContactItemBean kept in memory, and filters that copy whenever the
 * search text changes or the keyboard's search action fires. Matches appear in a one-column list,
 * and tapping one opens a one-to-one chat. The key passed to newIntent is written into the search
 * box only after the load finishes, so any search it starts runs against the loaded list.
 */
package com.tencent.qcloud.tim.demo.conversation;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.CollectionUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.dormeren.adapter.ContactAppAdapter;
import com.ralnoria.common.widget.ClearEditText;
import com.ralnoria.common.widget.MyGridLayoutManager;
import com.ralnoria.common.widget.MyTextWatcher;
import com.ralnoria.common.widget.ToastHelper;
import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMFriendInfo;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.ralnoria.common.base.BaseActivity;
import com.tencent.qcloud.tim.demo.chat.ChatActivity;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.contact.ContactItemBean;
import com.tencent.qcloud.tim.uikit.utils.ThreadHelper;
import com.melsavik.goodluck.R;

import java.util.ArrayList;
import java.util.List;

public class MoreFriendSearchActivity extends BaseActivity {

    @BindView(R.id.et_search)
    ClearEditText etSearch;
    @BindView(R.id.rv_friend)
    RecyclerView rvFriend;
    @BindView(R.id.layout_friend)
    LinearLayout layoutFriend;

    private ContactAppAdapter mFriendContactAppAdapter;
    private List<ContactItemBean> mV2TIMFriendInfos = new ArrayList<>();

    /**
     * Builds the launch intent, where key becomes the initial search text. A null key leaves the
     * box empty.
     */
    public static Intent newIntent(Context context, String key) {
        Intent intent = new Intent(context, MoreFriendSearchActivity.class);
        intent.putExtra("key", key);
        return intent;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // Returning false leaves the editor's default handling of the action in place after the
        // search runs.
        etSearch.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                KeyboardUtils.hideSoftInput(this);
                loadData();
            }
            return false;
        });
        etSearch.addTextChangedListener(new MyTextWatcher(() -> loadData()));
        initRvFriend();
        initData();
    }

    @OnClick(R.id.tv_cancel)
    public void onClick() {
        finish();
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void finish() {
        KeyboardUtils.hideSoftInput(this);
        super.finish();
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_more_friend_search;
    }

    private void initRvFriend() {
        mFriendContactAppAdapter = new ContactAppAdapter(null);
        rvFriend.setAdapter(mFriendContactAppAdapter);
        MyGridLayoutManager LayoutManager = new MyGridLayoutManager(this, 1);
        rvFriend.setLayoutManager(LayoutManager);
        // The chat title falls back to the friend's id when the nickname is empty.
        mFriendContactAppAdapter.setOnItemClickListener((adapter, view, position) -> {
                    ContactItemBean bean = (ContactItemBean) adapter.getData().get(position);
                    ChatInfo chatInfo = new ChatInfo();
                    chatInfo.setType(V2TIMConversation.V2TIM_C2C);
                    chatInfo.setId(bean.getId());
                    chatInfo.setChatName(TextUtils.isEmpty(bean.getNickname()) ? bean.getId() : bean.getNickname());
                    Intent intent = new Intent(MoreFriendSearchActivity.this, ChatActivity.class);
                    intent.putExtra("chatInfo", chatInfo);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
        );
    }

    /**
     * 初始化我的好友数据
     */
    private void initData() {
        // The friend-list request is issued from ThreadHelper's executor. Its callback fills
        // mV2TIMFriendInfos and sets the search text.
        ThreadHelper.INST.execute(() -> V2TIMManager.getFriendshipManager().getFriendList(new V2TIMValueCallback<List<V2TIMFriendInfo>>() {
            @Override
            public void onError(int code, String desc) {
                // On failure the key is still written into the box, but mV2TIMFriendInfos stays as
                // it was (empty on first load), so no friend can match.
                String key = getIntent().getStringExtra("key");
                etSearch.setText(key);
                ToastHelper.show(MoreFriendSearchActivity.this, "好友列表加载失败：" + code + " " + desc);
            }

            @Override
            public void onSuccess(List<V2TIMFriendInfo> infos) {
                // A null result is treated as no friends, which leaves the stored list empty.
                if (infos == null) {
                    infos = new ArrayList<>();
                }
                assembleFriendListData(infos);
                String key = getIntent().getStringExtra("key");
                etSearch.setText(key);
            }
        }));
    }

    final void assembleFriendListData(List<V2TIMFriendInfo> infos) {
        // Clearing first means a repeat call replaces the in-memory list rather than appending to
        // it.
        mV2TIMFriendInfos.clear();
        for (V2TIMFriendInfo timFriendInfo : infos) {
            ContactItemBean contactItemBean = new ContactItemBean();
            contactItemBean.covertTIMFriend(timFriendInfo);
            mV2TIMFriendInfos.add(contactItemBean);
        }
    }

    private void loadData() {
        String key = etSearch.getText().toString().trim();
        // An empty or all-space query hides the result section and empties the adapter's list
        // without filtering.
        if (TextUtils.isEmpty(key)) {
            layoutFriend.setVisibility(View.GONE);
            mFriendContactAppAdapter.getData().clear();
            return;
        }
        List<ContactItemBean> searchList = new ArrayList<>();
        for (ContactItemBean friend : mV2TIMFriendInfos) {
            String name = TextUtils.isEmpty(friend.getNickname()) ? friend.getId() : friend.getNickname();
            // Only the remark and nickname are tested, using case-sensitive String.contains, and
            // the id is not searched. For key "an", a friend with remark "Dan" matches, while one
            // with no remark and nickname "Anna" does not.
            if ((!TextUtils.isEmpty(friend.getRemark()) && friend.getRemark().contains(key))
                    || (!TextUtils.isEmpty(friend.getNickname()) && friend.getNickname().contains(key))) {
                searchList.add(friend);
            }
        }
        mFriendContactAppAdapter.setKey(key);
        mFriendContactAppAdapter.setNewData(searchList);
        // When nothing matches, the result section is hidden and a toast is shown; otherwise the
        // section is made visible.
        if (CollectionUtils.isEmpty(searchList)) {
            layoutFriend.setVisibility(View.GONE);
            ToastHelper.show(this, "未搜索到内容");
        } else {
            layoutFriend.setVisibility(View.VISIBLE);
        }
    }

}
