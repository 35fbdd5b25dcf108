/*
 * Shows the activity_realname layout with no behaviour beyond BaseActivity's defaults. newIntent
 * builds an explicit intent without any extras.
 */
package com.dormeren.ui.wallet;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ralnoria.common.base.BaseActivity;
import com.melsavik.goodluck.R;

public class WalletRealnameInfoActivity extends BaseActivity{

    public static Intent newIntent(Context context){
        Intent intent = new Intent(context, WalletRealnameInfoActivity.class);
        return intent;
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_realname;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
    }
}
