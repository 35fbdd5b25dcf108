package com.dormeren.ui.mine;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.StringUtils;
import com.dormeren.biz.CommonBiz;
import com.dormeren.ui.mine.changephone.ChangePhoneActivity;
import com.dormeren.ui.wallet.WalletRealnameInfoActivity;
import com.ralnoria.common.base.BaseActivity;
import com.ralnoria.common.biz.UserManager;
import com.ralnoria.common.biz.WxLoginManager;
import com.ralnoria.common.data.event.ChangePhoneEvent;
import com.ralnoria.common.data.event.WxloginReg;
import com.ralnoria.common.data.response.UserResponse;
import com.ralnoria.common.util.Utils;
import com.melsavik.goodluck.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 账号与安全：账号、手机号（更换）、登录密码（修改）、微信（绑定/解绑）、实名认证
 */
public class AccountSecurityActivity extends BaseActivity {

    ImageView ivBack;
    TextView tvTitleName;
    LinearLayout llContain;
    View viewLine;
    TextView tvUserName;
    TextView tvPhone;
    TextView tvBindWx;
    LinearLayout btnBindWx;

    private boolean isBindWx;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_account_security;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setNeedOnBus(true);
        Utils.setTitleStyle(this, llContain, viewLine, tvTitleName, "账号与安全", ivBack);
        UserResponse userResponse = UserManager.getInstance().getUserResponse(this);
        if (userResponse != null) {
            tvUserName.setText(TextUtils.isEmpty(userResponse.getEhao())
                    ? StringUtils.null2Length0(userResponse.getNick()) : userResponse.getEhao());
            tvPhone.setText(StringUtils.null2Length0(userResponse.getMobile()));
            setBindWx(userResponse.isBindWx());
        }
    }

    private void setBindWx(boolean bind) {
        isBindWx = bind;
        tvBindWx.setText(bind ? "已绑定" : "未绑定");
    }

    public void click(View view) {
        switch (view.getId()) {
            case com.ralnoria.common.R.id.llback:
                finish();
                break;
            case R.id.layoutchangephone: {
                Intent intent = new Intent(this, ChangePhoneActivity.class);
                intent.putExtra("type", "oldPhone");
                startActivity(intent);
                break;
            }
            case R.id.layout_modifypass: {
                Intent intent = new Intent(this, ChangePhoneActivity.class);
                intent.putExtra("type", "modifypass");
                startActivity(intent);
                break;
            }
            case R.id.btnBindwx:
                if (isBindWx) {
                    showRunningDialog();
                    startTask(CommonBiz.getInstance().unbindWx(), response -> {
                        dismissRunningDialog();
                        setBindWx(false);
                        EventBus.getDefault().post("updateinfo");
                    });
                } else {
                    // 微信授权结果由 WXEntryActivity 以 WxloginReg（loginType "bindWx"）发回
                    WxLoginManager.getInstance().wxLogin("bindWx");
                }
                break;
            case R.id.layout_realname_rz:
                startActivity(WalletRealnameInfoActivity.newIntent(this));
                break;
            default:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void bindWx(WxloginReg event) {
        if (event != null && "bindWx".equals(event.getLoginType())) {
            showRunningDialog();
            startTask(CommonBiz.getInstance().bindWx(event), response -> {
                dismissRunningDialog();
                setBindWx(true);
                EventBus.getDefault().post("updateinfo");
            });
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void changePhone(ChangePhoneEvent event) {
        tvPhone.setText(StringUtils.null2Length0(event.getPhone()));
        EventBus.getDefault().post("updateinfo");
    }
}
