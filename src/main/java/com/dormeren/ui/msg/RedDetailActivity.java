/*
 * Shows a red-packet detail screen. initView styles the title bar in white, sets up a one-column
 * list, then fills the list with whatever CommonUtils.getTests(10) returns. The intent carries no
 * data, and the back icon only finishes the activity.
 */
package com.dormeren.ui.msg;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dormeren.adapter.RedDetailAdapter;
import com.ralnoria.common.base.BaseActivity;
import com.ralnoria.common.util.CommonUtils;
import com.ralnoria.common.widget.MyGridLayoutManager;
import com.melsavik.goodluck.R;

/**
 * 红包详情页面
 */
public class RedDetailActivity extends BaseActivity {

    @BindView(R.id.iv_back)
    ImageView ivBack;

    @BindView(R.id.tv_title_name)
    TextView tvTitleName;

    @BindView(R.id.rv_data)
    RecyclerView rvData;

    private RedDetailAdapter mAdapter;

    public static Intent newIntent(Context context) {
        Intent intent = new Intent(context, RedDetailActivity.class);
        return intent;
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_red_detail;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The back icon and title are both white on this screen's header.
        ivBack.setImageResource(R.mipmap.ic_back_white);
        ivBack.setVisibility(View.VISIBLE);
        tvTitleName.setTextColor(getResources().getColor(R.color.white));
        tvTitleName.setText("红包");

        initRv();
        initData();
    }

    @OnClick(R.id.iv_back)
    public void onClick() {
        finish();
    }

    private void initRv() {
        // Span count 1 gives a single column.
        MyGridLayoutManager layoutManager = new MyGridLayoutManager(this, 1);

        rvData.setLayoutManager(layoutManager);
        // The adapter starts with null data that initData replaces, so initRv must run first.
        mAdapter = new RedDetailAdapter(null);
        rvData.setAdapter(mAdapter);
    }

    private void initData() {
        mAdapter.setNewData(CommonUtils.getTests(10));
    }
}
