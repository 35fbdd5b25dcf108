/*
 * Shows the last screen of the bank-card flow, reached from WalletBindBankSecondActivity, with
 * nothing beyond its layout.
 */
package com.dormeren.ui.wallet.bank;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ralnoria.common.base.BaseActivity;
import com.melsavik.goodluck.R;

public class WalletBindBankCompeteActivity extends BaseActivity {

    /**
     * Takes no extras; the screen's content comes only from its layout.
     */
    public static Intent newIntent(Context context) {
        Intent intent = new Intent(context, WalletBindBankCompeteActivity.class);
        return intent;
    }
    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_wallet_binkcomtepe;
    }
}
