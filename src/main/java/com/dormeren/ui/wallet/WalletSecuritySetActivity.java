package com.dormeren.ui.wallet;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ActivityUtils;
import com.dormeren.ui.wallet.bank.WalletMyBankActivity;
import com.dormeren.ui.wallet.numcertification.WalletNumCertificateDelationActivity;
import com.dormeren.ui.wallet.numcertification.WalletNumCertificateInstallActivity;
import com.ralnoria.common.base.BaseActivity;
import com.ralnoria.common.util.Utils;
import com.melsavik.goodluck.R;

/**
 * 支付宝钱包的安全设置：修改、找回支付密码（都先做短信确认），银行卡、实名信息、数字证书
 */
public class WalletSecuritySetActivity extends BaseActivity {

    public static Intent newIntent(Context context) {
        return new Intent(context, WalletSecuritySetActivity.class);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_wallet_security_set;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        ImageView ivBack = (ImageView) findViewById(R.id.iv_back);
        Utils.setTitleStyle(this, (LinearLayout) findViewById(com.ralnoria.common.R.id.llContain),
                findViewById(com.ralnoria.common.R.id.viewLine), (TextView) findViewById(R.id.tv_title_name), "安全设置", ivBack);
        ivBack.setOnClickListener(v -> finish());
        // 修改：短信确认 → 旧密码 → 新密码 → 确认；找回：短信确认 → 新密码 → 确认
        findViewById(R.id.lay_modify_pass).setOnClickListener(v ->
                ActivityUtils.startActivity(WalletNumCertificateInstallActivity.newIntent(this, "", "2")));
        findViewById(R.id.lay_reset_pass).setOnClickListener(v ->
                ActivityUtils.startActivity(WalletNumCertificateInstallActivity.newIntent(this, "", "3")));
        findViewById(R.id.lay_my_bank).setOnClickListener(v ->
                ActivityUtils.startActivity(WalletMyBankActivity.newIntent(this)));
        findViewById(R.id.lay_realname).setOnClickListener(v ->
                ActivityUtils.startActivity(WalletRealnameInfoActivity.newIntent(this)));
        findViewById(R.id.lay_cert).setOnClickListener(v ->
                ActivityUtils.startActivity(WalletNumCertificateDelationActivity.newIntent(this)));
    }
}
