/*
 * Shows a screen that only inflates its layout and adds nothing to the base activity's initView,
 * and provides newIntent to start it.
 */
package com.dormeren.ui.wallet.numcertification;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ralnoria.common.base.BaseActivity;
import com.melsavik.goodluck.R;

public class WalletNumCertificateDelationActivity extends BaseActivity {


    /**
     * No extras are added, so the screen takes no input from the caller.
     */
    public static Intent newIntent(Context context) {
        return new Intent(context, WalletNumCertificateDelationActivity.class);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);

    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_walltenumzs_delation;
    }
}
