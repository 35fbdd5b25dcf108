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
import com.tencent.imsdk.v2.V2TIMFriendInfo;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.melsavik.goodluck.R;

import java.util.List;

/**
 * 黑名单：被登录用户拉黑的人
 */
public class BlackListActivity extends BaseActivity {

    ImageView ivBack;
    TextView tvTitleName;

    private BaseQuickAdapter<V2TIMFriendInfo, BaseViewHolder> mAdapter;

    public static Intent newIntent(Context context) {
        return new Intent(context, BlackListActivity.class);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_black_list;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        ivBack.setVisibility(View.VISIBLE);
        tvTitleName.setText("黑名单");
        RecyclerView rvList = (RecyclerView) findViewById(R.id.rv_list);
        rvList.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new BaseQuickAdapter<V2TIMFriendInfo, BaseViewHolder>(R.layout.item_contact, null) {
            @Override
            protected void convert(BaseViewHolder helper, V2TIMFriendInfo item) {
                helper.setText(R.id.contact_name, item.getUserProfile().getNickName());
                ImageHelper.loadAvatar((ImageView) helper.getView(R.id.contact_avatar), item.getUserProfile().getFaceUrl());
            }
        };
        rvList.setAdapter(mAdapter);
        V2TIMManager.getFriendshipManager().getBlackList(new V2TIMValueCallback<List<V2TIMFriendInfo>>() {
            @Override
            public void onSuccess(List<V2TIMFriendInfo> list) {
                mAdapter.setNewData(list);
                findViewById(R.id.layout_empty).setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onError(int code, String desc) {
            }
        });
    }

    public void onClick() {
        finish();
    }
}
