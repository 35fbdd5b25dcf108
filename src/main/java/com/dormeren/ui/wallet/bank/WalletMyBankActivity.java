/*
 * Shows the user's bank-card page; tapping the add-card view starts the card flow by opening
 * WalletSetPayPassWordActivity in "bindBank" mode.
 */
package com.dormeren.ui.wallet.bank;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.OnClick;

import com.blankj.utilcode.util.ActivityUtils;
import com.dormeren.ui.wallet.WalletSetPayPassWordActivity;
import com.ralnoria.common.base.BaseActivity;
import com.melsavik.goodluck.R;

public class WalletMyBankActivity extends BaseActivity {

    public static Intent newIntent(Context context) {
        Intent intent = new Intent(context, WalletMyBankActivity.class);
        return intent;
    }
    @Override
    protected void initView(Bundle savedInstanceState) {
     super.initView(savedInstanceState);

    }
    /**
     * "bindBank" sets the pay-password screen to the bank-card title, and any full PIN there opens
     * WalletBindBankFirstActivity.
     */
    @OnClick({R.id.addBankCar})
    public void click(View v) {
        if (v.getId() == R.id.addBankCar) {
            ActivityUtils.startActivity(WalletSetPayPassWordActivity.newIntent(this,"bindBank"));
        }
    }
    @Override
    protected int getLayoutResID() {
        return R.layout.activity_mybank;
    }
}
