package com.dormeren.ui.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralnoria.common.base.BaseActivity;
import com.ralnoria.common.util.Utils;
import com.melsavik.goodluck.R;

/**
 * 设置：账号与安全、消息设置
 */
public class SetActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_set;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        Utils.setTitleStyle(this, (LinearLayout) findViewById(com.ralnoria.common.R.id.llContain),
                findViewById(com.ralnoria.common.R.id.viewLine), (TextView) findViewById(R.id.tv_title_name),
                "设置", (ImageView) findViewById(R.id.iv_back));
        findViewById(com.ralnoria.common.R.id.llback).setOnClickListener(this);
        findViewById(R.id.layout_account_security).setOnClickListener(this);
        findViewById(R.id.layout_notice_set).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == com.ralnoria.common.R.id.llback) {
            finish();
        } else if (id == R.id.layout_account_security) {
            startActivity(new Intent(this, AccountSecurityActivity.class));
        } else if (id == R.id.layout_notice_set) {
            startActivity(new Intent(this, NoticeSetActivity.class));
        }
    }
}
