/*
 * Shows the first bank-card screen, which WalletSetPayPassWordActivity opens in "bindBank" mode;
 * its next button opens WalletBindBankSecondActivity.
 */
package com.dormeren.ui.wallet.bank;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.OnClick;

import com.blankj.utilcode.util.ActivityUtils;
import com.fenretix.sdk.wepay.R;
import com.ralnoria.common.base.BaseActivity;

public class WalletBindBankFirstActivity extends BaseActivity {

    public static Intent newIntent(Context context) {
        Intent intent = new Intent(context, WalletBindBankFirstActivity.class);
        return intent;
    }
    @Override
    protected void initView(Bundle savedInstanceState) {
     super.initView(savedInstanceState);
    }
    /**
     * R.id.next comes from the wepay R class while the layout comes from the goodluck R class; the
     * binding looks up the same wepay id.
     */
    @OnClick({R.id.next})
    public void click(View v) {
        if (v.getId() == R.id.next) {
            ActivityUtils.startActivity(WalletBindBankSecondActivity.newIntent(this));
        }
    }

    @Override
    protected int getLayoutResID() {
        return com.melsavik.goodluck.R.layout.activity_bindcardfirst;
    }
}
