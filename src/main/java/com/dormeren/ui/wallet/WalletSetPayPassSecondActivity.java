package com.dormeren.ui.wallet;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ActivityUtils;
import com.dormeren.biz.AliPayBiz;
import com.ralnoria.common.base.BaseActivity;
import com.ralnoria.common.util.PinEntryEditText;
import com.ralnoria.common.util.Utils;
import com.ralnoria.common.widget.ToastHelper;
import com.melsavik.goodluck.R;

/**
 * 短信验证之后设新支付密码（重置）：先输新密码（"object" 为空），再输一遍确认，
 * 两次一致时带短信验证码（"code"）调 resetPayPassWord
 */
public class WalletSetPayPassSecondActivity extends BaseActivity {

    private String password;
    private String smsCode;

    public static Intent newIntent(Context context, String object, String type, String code) {
        Intent intent = new Intent(context, WalletSetPayPassSecondActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("object", object);
        intent.putExtra("code", code);
        return intent;
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_wallet_password;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        password = getIntent().getStringExtra("object");
        smsCode = getIntent().getStringExtra("code");
        ImageView ivBack = (ImageView) findViewById(R.id.iv_back);
        Utils.setTitleStyle(this, (LinearLayout) findViewById(com.ralnoria.common.R.id.llContain),
                findViewById(com.ralnoria.common.R.id.viewLine), (TextView) findViewById(R.id.tv_title_name), "设置支付密码", ivBack);
        ivBack.setOnClickListener(v -> finish());
        TextView tvTopics = (TextView) findViewById(R.id.tvtitle);
        tvTopics.setText(TextUtils.isEmpty(password) ? "请设置新密码" : "请在此确认新密码");
        PinEntryEditText pinEntryEditText = (PinEntryEditText) findViewById(R.id.prientry);
        pinEntryEditText.setAnimateText(true);
        setTextStyleBlod(pinEntryEditText);
        pinEntryEditText.setOnPinEnteredListener(str -> {
            if (TextUtils.isEmpty(password)) {
                ActivityUtils.startActivity(newIntent(this, str.toString(), getIntent().getStringExtra("type"), smsCode));
                finish();
            } else if (str.toString().equals(password)) {
                showRunningDialog();
                startTask(AliPayBiz.getInstance().resetPayPassWord(password, smsCode), data -> {
                    dismissRunningDialog();
                    ToastHelper.show(this, "支付密码设置成功");
                    finish();
                });
            } else {
                ToastHelper.show(this, "两次密码输入不一致");
            }
        });
    }
}
