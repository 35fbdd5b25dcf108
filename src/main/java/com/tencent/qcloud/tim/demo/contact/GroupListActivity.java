package com.tencent.qcloud.tim.demo.contact;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralnoria.common.base.BaseActivity;
import com.ralnoria.common.widget.ImageHelper;
import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMGroupInfo;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.qcloud.tim.demo.chat.ChatActivity;
import com.tencent.qcloud.tim.demo.main.MainMenu;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.melsavik.goodluck.R;

import java.util.List;

/**
 * 群聊：登录用户加入的群，点击进入群聊；右上角为发起群聊/添加好友菜单
 */
public class GroupListActivity extends BaseActivity {

    ImageView ivBack;
    TextView tvTitleName;
    TextView tvRight;

    private BaseQuickAdapter<V2TIMGroupInfo, BaseViewHolder> mAdapter;

    public static Intent newIntent(Context context) {
        return new Intent(context, GroupListActivity.class);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_group_list;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        ivBack.setVisibility(View.VISIBLE);
        tvTitleName.setText("群聊");
        tvRight.setText("发起群聊");
        RecyclerView rvList = (RecyclerView) findViewById(R.id.rv_list);
        rvList.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new BaseQuickAdapter<V2TIMGroupInfo, BaseViewHolder>(R.layout.item_contact, null) {
            @Override
            protected void convert(BaseViewHolder helper, V2TIMGroupInfo item) {
                helper.setText(R.id.contact_name, item.getGroupName());
                ImageHelper.loadGroupAvatar((ImageView) helper.getView(R.id.contact_avatar), item.getFaceUrl());
            }
        };
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            V2TIMGroupInfo group = mAdapter.getItem(position);
            ChatInfo chatInfo = new ChatInfo();
            chatInfo.setType(V2TIMConversation.V2TIM_GROUP);
            chatInfo.setId(group.getGroupID());
            chatInfo.setChatName(group.getGroupName());
            Intent intent = new Intent(this, ChatActivity.class);
            intent.putExtra("chatInfo", chatInfo);
            startActivity(intent);
        });
        rvList.setAdapter(mAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadData();
    }

    private void loadData() {
        V2TIMManager.getGroupManager().getJoinedGroupList(new V2TIMValueCallback<List<V2TIMGroupInfo>>() {
            @Override
            public void onSuccess(List<V2TIMGroupInfo> groups) {
                mAdapter.setNewData(groups);
                findViewById(R.id.layout_empty).setVisibility(groups.isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onError(int code, String desc) {
            }
        });
    }

    public void onClickView(View view) {
        if (view.getId() == R.id.iv_back) {
            finish();
        } else {
            MainMenu.showAddMenu(this, view);
        }
    }
}
