package com.dormeren.ui.login;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dormeren.biz.CommonBiz;
import com.ralnoria.common.base.BaseActivity;
import com.ralnoria.common.util.Utils;
import com.ralnoria.common.widget.ToastHelper;
import com.melsavik.goodluck.R;

import org.greenrobot.eventbus.EventBus;

/**
 * 填写邀请码：未通过邀请验证的账号由“我的”页打开，提交成功后通知刷新资料
 */
public class ResisterInvitationVerifyActivity extends BaseActivity {

    private EditText edCode;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_resister_invitation_verify;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        Utils.setTitleStyle(this, (LinearLayout) findViewById(com.ralnoria.common.R.id.llContain),
                findViewById(com.ralnoria.common.R.id.viewLine), (TextView) findViewById(R.id.tv_title_name),
                "邀请码验证", (ImageView) findViewById(R.id.iv_back));
        edCode = (EditText) findViewById(R.id.ed_invitation_code);
        findViewById(com.ralnoria.common.R.id.llback).setOnClickListener(v -> finish());
        findViewById(R.id.tv_invitation_submit).setOnClickListener(v -> submit());
    }

    private void submit() {
        String code = edCode.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            ToastHelper.show(this, "请输入邀请码");
            return;
        }
        showRunningDialog();
        startTask(CommonBiz.getInstance().isResisterCode(code), response -> {
            dismissRunningDialog();
            // “我的”页收到后重新拉取资料
            EventBus.getDefault().post("updateinfo");
            finish();
        });
    }
}
