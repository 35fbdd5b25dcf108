/*
 * Shows the wallet commitment letter that the user must tick before going on. The "type" extra
 * (kept as payWay) picks the layout, the check icon and the confirm service, with "2" using the
 * AliPay ones. The "object" extra (kept as type) picks which wallet screen follows, with "qb"
 * meaning MyWalletActivity. Tapping next without the tick shows a hint popup that closes after
 * three seconds. With the tick, a confirm task runs. For pay way "2", dela() then asks whether an
 * account exists and routes either to account creation or to the wallet screen.
 */
package com.dormeren.ui.wallet;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ActivityUtils;
import com.example.zhouwei.library.CustomPopWindow;
import com.dormeren.biz.AliPayBiz;
import com.dormeren.biz.WalletBiz;
import com.dormeren.ui.alipay.ALiPayWalletActivity;
import com.ralnoria.common.util.Utils;
import com.ralnoria.common.base.BaseActivity;
import com.melsavik.goodluck.R;

import org.greenrobot.eventbus.EventBus;

public class WalletConfirmActivity extends BaseActivity {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title_name)
    TextView tvTitleName;
    @BindView(R.id.llContain)
    LinearLayout llContain;
    @BindView(R.id.viewLine)
    View viewLine;
    @BindView(R.id.imgcheck)
    ImageView imgCheck;

    private CustomPopWindow mCustomPopWindow;
    /**
     * Mirrors the check image, and the next button goes ahead only while this is true.
     */
    boolean isCheck = false;

    /**
     * Filled from the "type" extra, while type below is filled from the "object" extra.
     */
    private String payWay;
    private String type;

    /**
     * The object argument becomes the "object" extra and the type argument becomes the "type"
     * extra. So newIntent(ctx, "qb", "2") gives type "qb" and payWay "2".
     */
    public static Intent newIntent(Context context, String object,String type) {
        Intent intent = new Intent(context, WalletConfirmActivity.class);
        intent.putExtra("type",type);
        intent.putExtra("object",object);
        return intent;
    }

    @Override
    protected int getLayoutResID() {
        // payWay is read here because the choice of layout depends on it. The "type" extra must be
        // present, since equals is called on it directly.
        payWay = getIntent().getStringExtra("type");
        if (payWay.equals("2")) {
            return R.layout.activity_walletconfirm_zfb;
        } else {
            return R.layout.activity_walletconfirm;
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        type = getIntent().getStringExtra("object");
        Utils.setTitleStyle(this, llContain, viewLine, tvTitleName, "钱包入网承诺函", ivBack);
    }

    /**
     * All four ids come through this single method and are told apart by view id.
     */
    @OnClick({R.id.imgcheck, R.id.wait, R.id.next, R.id.llback})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.llback:
                finish();
                break;
            case R.id.imgcheck:
                // Unchecking always shows the same drawable, while the checked icon depends on
                // payWay.
                if (isCheck) {
                    imgCheck.setImageResource(R.drawable.ico_login_uncheck);
                    isCheck = false;
                } else {
                    isCheck = true;
                    if (payWay.equals("2")) {
                        imgCheck.setImageResource(R.mipmap.ico_zfb);
                    } else {
                        imgCheck.setImageResource(R.mipmap.ico_check_wallect);
                    }
                }
                break;
            case R.id.wait:
                finish();
                break;
            case R.id.next:
                if (!isCheck) {
                    // The view is passed only so showDialog can hide the keyboard from its window.
                    showDialog(view);
                } else {
                    if (payWay.equals("2")) {
                        showRunningDialog();
                        // The dialog is closed before dela() starts its own task, and dela does
                        // not show it again.
                        startTask(AliPayBiz.getInstance().confirm(), dataResponse1 -> {
                            dismissRunningDialog();
                            dela();
                        });
                    } else {
                        showRunningDialog();
                        startTask(WalletBiz.getInstance().confirm(), dataResponse -> {
                            dismissRunningDialog();
                            // Posts the plain string "updateinfo" to EventBus subscribers before
                            // moving on, and this happens on the non-"2" pay-way path.
                            EventBus.getDefault().post("updateinfo");
                            if (type.equals("qb")){
                                ActivityUtils.startActivity(MyWalletActivity.newIntent(this));
                            } else {
                                ActivityUtils.startActivity(ALiPayWalletActivity.newIntent(this));
                            }
                            finish();
                        });
                    }
                }
                break;
        }
    }

    /**
     * Uses type to choose the registration query: "qb" calls WalletBiz.walletRegister and anything
     * else calls AliPayBiz.AliPayIscreat. A result of "NO" opens account creation with mode "1" or
     * "2". Any other non-empty result opens the matching wallet screen.
     */
    private void dela() {
        if (type.equals("qb")){
            startTask(WalletBiz.getInstance().walletRegister(), res -> {
                dismissRunningDialog();
                // An empty or null result starts nothing and does not finish, so the user stays on
                // this screen. For example, "NO" leads to creation, "YES" to the wallet, and "" to
                // neither.
                if (!TextUtils.isEmpty(res.data)) {
                    if (res.data.equals("NO")) {
                        ActivityUtils.startActivity(WalletCreatAccountActivity.newIntent(this, "1"));
                    } else {
                        ActivityUtils.startActivity(MyWalletActivity.newIntent(this));
                    }
                    finish();
                }
            });
        }else {
            startTask(AliPayBiz.getInstance().AliPayIscreat(), res -> {
                dismissRunningDialog();
                if (!TextUtils.isEmpty(res.data)) {
                    if (res.data.equals("NO")) {
                        ActivityUtils.startActivity(WalletCreatAccountActivity.newIntent(this, "2"));
                    } else {
                        ActivityUtils.startActivity(ALiPayWalletActivity.newIntent(this));
                    }
                    finish();
                }
            });
        }
    }

    private void showDialog(View v) {
        // The popup is built once and reused on every later tap of next while unchecked.
        if (mCustomPopWindow == null) {
            View contentView = LayoutInflater.from(this).inflate(R.layout.pw_login, null);
            mCustomPopWindow = new CustomPopWindow.PopupWindowBuilder(this)
                    .setView(contentView)
                    .enableBackgroundDark(false)//弹出popWindow时，背景是否变暗
                    .setOutsideTouchable(true)
                    .setBgDarkAlpha(1f)//控制亮度
                    .create();
        }
        float margin = getResources().getDimension(com.ralnoria.common.R.dimen.view_margin_default);
        // Placed below the check image, shifted 9 px left and 5 px down.
        mCustomPopWindow.showAsDropDown(imgCheck, -9, 5);
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);   //强制隐藏键盘
        // Each call queues its own close 3000 ms later on the main thread.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mCustomPopWindow != null) {
                    mCustomPopWindow.dissmiss();
                }
            }
        }, 3000);

    }

}
