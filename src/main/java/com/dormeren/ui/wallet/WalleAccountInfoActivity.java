/*
 * Shows read-only account details (name, ID card and mobile descriptions) from a
 * WalletInfoResponse handed over by the launching intent. newIntent stores the response under the
 * key "object", and initView reads it back by the same key and fills three text views. The back
 * icon closes the screen.
 */
package com.dormeren.ui.wallet;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ralnoria.common.data.response.wallet.WalletInfoResponse;
import com.ralnoria.common.util.Utils;
import com.ralnoria.common.base.BaseActivity;
import com.melsavik.goodluck.R;

public class WalleAccountInfoActivity extends BaseActivity {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title_name)
    TextView tvTitleName;
    @BindView(R.id.llContain)
    LinearLayout llContain;
    @BindView(R.id.viewLine)
    View viewLine;
    @BindView(R.id.tvname)
    TextView tvName;
    @BindView(R.id.tvidcard)
    TextView tvIdCard;
    @BindView(R.id.tvphone)
    TextView tvPhone;

    public static Intent newIntent(Context context, WalletInfoResponse response) {
        Intent intent = new Intent(context, WalleAccountInfoActivity.class);
        // The "object" key must match the one initView reads back with getSerializableExtra.
        intent.putExtra("object",response);
        return intent;
    }

    /**
     * Set once in initView from the intent extra, and null if the extra was absent.
     */
    private WalletInfoResponse walletInfoResponse;

    @OnClick(R.id.iv_back)
    public void click(View view) {
        // Only iv_back is bound to this method, so the default branch does nothing.
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            default:
        }
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_wallet_accountinfo;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        Utils.setTitleStyle(this, llContain, viewLine, tvTitleName, "账户明细", ivBack);
        walletInfoResponse = (WalletInfoResponse)getIntent().getSerializableExtra("object");
        // When the screen is launched without the extra, the three text views keep whatever their
        // layout gives them.
        if (walletInfoResponse != null) {
            tvName.setText(walletInfoResponse.getNameDesc());
            tvIdCard.setText(walletInfoResponse.getIdCardNoDesc());
            tvPhone.setText(walletInfoResponse.getMobileDesc());
        }
    }
}
