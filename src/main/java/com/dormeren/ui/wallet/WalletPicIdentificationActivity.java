/*
 * Shows an identification screen with back and confirm actions. Confirm opens MyWalletActivity and
 * leaves this screen on the back stack, while back finishes it. R here is com.taobao.weex.R, so
 * the back id comes from that class, and the layout and confirm ids use the app's fully qualified
 * R.
 */
package com.dormeren.ui.wallet;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.OnClick;

import com.blankj.utilcode.util.ActivityUtils;
import com.taobao.weex.R;
import com.ralnoria.common.base.BaseActivity;

public class WalletPicIdentificationActivity extends BaseActivity {

    public static Intent newIntent(Context context) {
        Intent intent = new Intent(context, WalletPicIdentificationActivity.class);
        return intent;
    }

    @Override
    protected int getLayoutResID() {
        return com.melsavik.goodluck.R.layout.activity_pic_identi;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
    }

    /**
     * The back id comes from the imported com.taobao.weex.R, while confirm uses the app's R.
     */
    @OnClick({R.id.back,com.melsavik.goodluck.R.id.confirm})
    public void click(View view) {
        switch (view.getId()){
            case com.melsavik.goodluck.R.id.confirm:
                // This screen does not finish here, so pressing back from MyWalletActivity returns
                // to it.
                ActivityUtils.startActivity(MyWalletActivity.newIntent(WalletPicIdentificationActivity.this));
                break;
            case R.id.back:
                finish();
                break;
        }

    }

}
