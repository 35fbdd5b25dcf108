package com.dormeren.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dormeren.biz.CommonBiz;
import com.ralnoria.common.base.BaseActivity;
import com.ralnoria.common.widget.ToastHelper;
import com.melsavik.goodluck.R;

/**
 * 找回密码第二步：ForgetPassActivity 验证过短信后（传入 "phone"、"code"），为该手机号设置新的登录密码
 * （user/findPwd），成功后回到密码登录
 */
public class ReSetPassActivity extends BaseActivity implements TextWatcher {

    EditText edNewPass;
    EditText edOrderNewPass;
    RelativeLayout rlComplete;

    /**
     * 新密码与确认密码都不为空时为 true
     */
    boolean isComete = false;
    private String phone, code;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_resetpass;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        findViewById(R.id.iv_back).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.tv_title_name)).setText("设置新密码");
        findViewById(R.id.llback).setOnClickListener(v -> finish());
        edNewPass = (EditText) findViewById(R.id.ednewPass);
        edOrderNewPass = (EditText) findViewById(R.id.orderNewpass);
        rlComplete = (RelativeLayout) findViewById(R.id.rlcompelete);
        rlComplete.setOnClickListener(v -> complete());
        edNewPass.addTextChangedListener(this);
        edOrderNewPass.addTextChangedListener(this);

        phone = getIntent().getStringExtra("phone");
        code = getIntent().getStringExtra("code");
    }

    private void complete() {
        if (!isComete) {
            return;
        }
        String pass = edNewPass.getText().toString();
        if (pass.length() < 6 || pass.length() > 20) {
            ToastHelper.show(this, "密码必须是6-20个字符之间");
            return;
        }
        if (!pass.equals(edOrderNewPass.getText().toString())) {
            ToastHelper.show(this, "新密码和确认新密码不一致");
            return;
        }
        showRunningDialog();
        startTask(CommonBiz.getInstance().findPass(phone, code, pass), response -> {
            dismissRunningDialog();
            ToastHelper.show(this, "密码已重置，请重新登录");
            Intent intent = new Intent(this, LoginPassWordActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        });
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        if (!TextUtils.isEmpty(edNewPass.getText().toString())
                && !TextUtils.isEmpty(edOrderNewPass.getText().toString())) {
            rlComplete.setBackground(getResources().getDrawable(R.drawable.otherloginoper_bg));
            isComete = true;
        } else {
            rlComplete.setBackground(getResources().getDrawable(R.drawable.otherloginunoper_bg));
            isComete = false;
        }
    }
}
