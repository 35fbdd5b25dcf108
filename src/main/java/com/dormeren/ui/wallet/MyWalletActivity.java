/*
 * Shows the wallet home screen: it loads wallet info through WalletBiz, prints the balance,
 * recolors the top bar and system bars as the balance scrolls in and out of view, and routes taps
 * on its rows to other screens or to WalletPay flows. Each WalletPay flow first asks WalletBiz for
 * a token through startTask, then hands the merchant id, wallet id and token from that answer to
 * WalletPay. The cached walletInfoResponse is filled by initView and refreshed by the EventBus
 * handler. Recharge, withdraw and account-detail taps pass it on, so it can still be null if those
 * taps come before the first answer. Butterknife fills the fields and wires the click handler
 * through the companion binding class.
 */
package com.dormeren.ui.wallet;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ActivityUtils;
import com.fenretix.sdk.wepay.interfaces.AuthType;
import com.fenretix.sdk.wepay.interfaces.OnEvokeResultListenerAdapter;
import com.fenretix.sdk.wepay.net.bean.PayAuthType;
import com.fenretix.sdk.wepay.net.bean.Status;
import com.fenretix.sdk.wepay.interfaces.WalletPay;
import com.gyf.immersionbar.ImmersionBar;
import com.dormeren.biz.WalletBiz;
import com.dormeren.ui.WebActivity;
import com.dormeren.ui.wallet.bill.RedPackDelationActivity;
import com.dormeren.ui.wallet.bill.WalletBillActivity;
import com.ralnoria.common.data.response.wallet.WalletInfoResponse;
import com.ralnoria.common.data.response.wallet.WalletTokenResponse;
import com.ralnoria.common.widget.ToastHelper;
import com.ralnoria.common.widget.dialog.MyAlertDialog;
import com.taobao.weex.R;
import com.ralnoria.common.base.BaseActivity;

import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyWalletActivity extends BaseActivity{
    @BindView(R.id.back)
    ImageView imgBack;
    @BindView(com.melsavik.goodluck.R.id.scroll)
    ScrollView mScrollView;
    @BindView(com.melsavik.goodluck.R.id.layTop)
    RelativeLayout rlTop;
    @BindView(com.melsavik.goodluck.R.id.tvtitle)
    TextView tvTitle;
    /**
     * A plain View that is recolored in step with rlTop each time the scroll listener switches
     * between blue and white.
     */
    @BindView(com.melsavik.goodluck.R.id.viwetop)
    View viweTop;


    @BindView(com.melsavik.goodluck.R.id.tvyuan)
    TextView tvYaun;
    /**
     * Holds the balance text. Whether it is visible inside the scroll view also decides which bar
     * colors the scroll listener applies.
     */
    @BindView(com.melsavik.goodluck.R.id.tvtotlmoney)
    TextView tvTotalMoney;
    @BindView(com.melsavik.goodluck.R.id.tvhbandzz)
    TextView tvHbAndZz;

    /**
     * This listener is passed only to the password-validation evoke. It removes itself from
     * WalletPay after its first validate-password result, so it answers one flow at a time.
     */
    private final OnEvokeResultListenerAdapter mEvokeListener = new OnEvokeResultListenerAdapter() {
        // The adapter's own handling runs before the listener removes itself, so that handling
        // still sees this result.
        @Override
        public void onValidatePasswordResult(Status status, String tips) {
            super.onValidatePasswordResult(status, tips);
            WalletPay.removeOnEvokeResultListener(this);
        }
    };

    /**
     * Builds an explicit intent with no extras. The screen loads all of its data itself in
     * initView.
     */
    public static Intent newIntent(Context context) {
        Intent intent = new Intent(context, MyWalletActivity.class);
        return intent;
    }

    @Override
    protected int getLayoutResID() {
        ImmersionBar.with(this)
                .navigationBarColor(com.ralnoria.common.R.color.wallet_blue)
                .statusBarColor(com.ralnoria.common.R.color.wallet_blue)
                .navigationBarColor(com.ralnoria.common.R.color.wallet_blue)
                .statusBarDarkFont(false)
                .keyboardEnable(true)  //解决软键盘与底部输入框冲突问题
                .init();
        return com.melsavik.goodluck.R.layout.activity_mywallet;
    }

    /**
     * Last wallet info from the server. It is null until the first getWalletInfo answer arrives,
     * and also when an answer carries no data. It is replaced on each refresh, never merged.
     */
    WalletInfoResponse walletInfoResponse;

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        setTextStyleBlod(tvYaun);
        setTextStyleBlod(tvTotalMoney);
        setNeedOnBus(true);
        tvHbAndZz.setText("转账接受&红包领取");
        // The dialog shown here is dismissed as soon as the answer arrives, whether or not that
        // answer carries data.
        showRunningDialog();
        startTask(WalletBiz.getInstance().getWalletInfo(), response -> {
            dismissRunningDialog();
            walletInfoResponse = response.data;
            if (walletInfoResponse != null) {
                // The balance is turned into text by string concatenation, so it shows in its
                // plain string form. If it is a number such as 12.5, the text is "12.5" with no
                // padding to two decimals.
                tvTotalMoney.setText(walletInfoResponse.getBalance() + "");
            }
        });


        // View.setOnScrollChangeListener exists from API level 23. The listener runs on every
        // scroll step and reapplies the full bar style each time, not only when the state changes.
        mScrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                Rect scrollBounds = new Rect();
                mScrollView.getHitRect(scrollBounds);
                // getLocalVisibleRect returns true while any part of tvTotalMoney is still on
                // screen. So the bar stays blue until the balance has scrolled fully out of view,
                // and turns blue again as soon as one pixel of it comes back.
                if (tvTotalMoney.getLocalVisibleRect(scrollBounds)) {
                    ImmersionBar.with(MyWalletActivity.this)
                            .navigationBarColor(com.ralnoria.common.R.color.wallet_blue)
                            .statusBarColor(com.ralnoria.common.R.color.wallet_blue)
                            .navigationBarColor(com.ralnoria.common.R.color.wallet_blue)
                            .statusBarDarkFont(false)
                            .keyboardEnable(true)  //解决软键盘与底部输入框冲突问题
                            .init();

                    // Passing a color resource to getDrawable yields a flat ColorDrawable, so the
                    // bar and the strip become a solid blue.
                    rlTop.setBackground(getResources().getDrawable(com.ralnoria.common.R.color.wallet_blue));
                    viweTop.setBackground(getResources().getDrawable(com.ralnoria.common.R.color.wallet_blue));
                    tvTitle.setTextColor(getResources().getColor(com.rich.oauth.R.color.white));
                    imgBack.setImageResource(com.ralnoria.common.R.mipmap.ico_wallet_white);
                } else {
                    // On the white bar the status-bar icons are switched to dark, and the title
                    // and back icon become gray and dark, so they stay readable against white.
                    ImmersionBar.with(MyWalletActivity.this)
                            .navigationBarColor(com.rich.oauth.R.color.white)
                            .statusBarColor(com.rich.oauth.R.color.white)
                            .navigationBarColor(com.rich.oauth.R.color.white)
                            .statusBarDarkFont(true)
                            .keyboardEnable(true)  //解决软键盘与底部输入框冲突问题
                            .init();

                    rlTop.setBackground(getResources().getDrawable(com.rich.oauth.R.color.white));
                    viweTop.setBackground(getResources().getDrawable(com.rich.oauth.R.color.white));
                    tvTitle.setTextColor(getResources().getColor(com.melsavik.goodluck.R.color.text_gray));
                    imgBack.setImageResource(com.ralnoria.common.R.mipmap.ico_back_mine);
                }
            }
        });

    }

    /**
     * Every id in this list is sent to click. Ids without a case of their own, such as
     * layout_service, layout_hbandzz, layout_pay, layout_payback, layout_delzs, layzz and
     * layreapake, reach default and do nothing.
     */
    @OnClick({R.id.back,
            com.melsavik.goodluck.R.id.layout_account_delation,
            com.melsavik.goodluck.R.id.layout_redpack_delation,
            com.melsavik.goodluck.R.id.layout_zhmingxi,
            com.melsavik.goodluck.R.id.layout_bank,
            com.melsavik.goodluck.R.id.layout_aq_set,
            com.melsavik.goodluck.R.id.layout_service,
            com.melsavik.goodluck.R.id.layout_hbandzz,
            com.melsavik.goodluck.R.id.layout_pay,
            com.melsavik.goodluck.R.id.layout_payback,
            com.melsavik.goodluck.R.id.layout_delzs,
            com.melsavik.goodluck.R.id.layout_orderpass,
            com.melsavik.goodluck.R.id.layrecharge,
            com.melsavik.goodluck.R.id.laywithdraw,
            com.melsavik.goodluck.R.id.layzz,
            com.melsavik.goodluck.R.id.layreapake,
            com.melsavik.goodluck.R.id.img_message,
            com.melsavik.goodluck.R.id.img_clear,
            com.melsavik.goodluck.R.id.btnhelp,
            com.melsavik.goodluck.R.id.btnuser_xy,
            com.melsavik.goodluck.R.id.btnyinsi})

    public void click(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case com.melsavik.goodluck.R.id.img_message: {
                ActivityUtils.startActivity(WalletHelpActivity.newIntent(this));
                break;
            }
            case com.melsavik.goodluck.R.id.img_clear: {
                // The dialog cannot be cancelled by back or by an outside touch, so only its two
                // buttons close it.
                final MyAlertDialog dialog = new MyAlertDialog.Builder(this)
                        .setContentView(com.melsavik.goodluck.R.layout.dialog_simple)
                        .setCancelable(false)
                        .setCanceledOnTouchOutside(false)
                        .showInCenter(false)
                        .show();

                dialog.setText(com.melsavik.goodluck.R.id.tv_msg, "确定删除证书？");
                dialog.findViewById(R.id.tv_cancel).setOnClickListener(v -> dialog.dismiss());
                dialog.findViewById(com.melsavik.goodluck.R.id.tv_confirm).setOnClickListener(v -> {
                    // The token is requested with the card-list auth type. Only the merchant id
                    // and wallet id from the answer reach deleteCert; the token itself is not
                    // passed.
                    startTask(WalletBiz.getInstance().getWalletToken(AuthType.ACCESS_CARDlIST.name()),
                            response -> {
                                WalletTokenResponse walletTokenResponse = response.data;
                                if (walletTokenResponse == null) return;

                                Map<String, Object> delResultMap = WalletPay.deleteCert(walletTokenResponse.getMerchantId(), walletTokenResponse.getWalletId());
                                // deleteCert reports its outcome through a map. A missing or false
                                // delResult entry counts as failure and shows the long failure
                                // toast.
                                Object delObject = delResultMap.get("delResult");
                                if (delObject != null && (Boolean) delObject) {
                                    ToastHelper.show(MyWalletActivity.this, "证书删除成功");
                                } else {
                                    String cerFile = (String) delResultMap.get("cerFile");
                                    Boolean existCer = (Boolean) delResultMap.get("existCer");
                                    Toast.makeText(MyWalletActivity.this, "证书删除失败", Toast.LENGTH_LONG).show();
                                }
                            });

                    // The dialog closes right after the request starts, without waiting for it.
                    // The success or failure toast comes later from the callback.
                    dialog.dismiss();
                });
                break;
            }
            case com.melsavik.goodluck.R.id.btnhelp: {
                ActivityUtils.startActivity(ReChargeInfoActivity.newIntent(this));
                break;
            }
            case com.melsavik.goodluck.R.id.btnuser_xy: {
                ActivityUtils.startActivity(WebActivity.newIntent(this, "支付用户服务协议", "https://merchant.5upay.com/webox/agreement/serviceAgreement.html"));
                break;
            }
            case com.melsavik.goodluck.R.id.btnyinsi: {
                ActivityUtils.startActivity(WebActivity.newIntent(this, "支付隐私政策", "https://merchant.5upay.com/webox/agreement/privacyPolicy.html"));
                break;
            }
            case com.melsavik.goodluck.R.id.layrecharge: {
                // The same screen serves both rows: 1 is passed from the recharge row and 2 from
                // the withdraw row, each with the cached wallet info as it stands.
                ActivityUtils.startActivity(WalletRechargeActivity.newIntent(this, 1, walletInfoResponse));
                break;
            }
            case com.melsavik.goodluck.R.id.laywithdraw: {
                ActivityUtils.startActivity(WalletRechargeActivity.newIntent(this, 2, walletInfoResponse));
                break;
            }
            case com.melsavik.goodluck.R.id.layout_account_delation: {
                ActivityUtils.startActivity(WalletBillActivity.newIntent(this, "1"));
                break;
            }
            case com.melsavik.goodluck.R.id.layout_redpack_delation: {
                ActivityUtils.startActivity(RedPackDelationActivity.newIntent(this, "1"));
                break;
            }
            case com.melsavik.goodluck.R.id.layout_zhmingxi: {
                ActivityUtils.startActivity(WalleAccountInfoActivity.newIntent(this, walletInfoResponse));

                break;
            }
            case com.melsavik.goodluck.R.id.layout_bank: {
                // Opens the WalletPay card-list flow with a fresh token. The null listener means
                // this screen gets no callback from that flow.
                startTask(WalletBiz.getInstance().getWalletToken(AuthType.ACCESS_CARDlIST.name()),
                        response -> {
                            WalletTokenResponse walletTokenResponse = response.data;
                            if (walletTokenResponse == null) return;
                            WalletPay.evoke(walletTokenResponse.getMerchantId(), walletTokenResponse.getWalletId(), walletTokenResponse.getToken(), AuthType.ACCESS_CARDlIST, null);
                        });
                break;
            }
            case com.melsavik.goodluck.R.id.layout_aq_set: {

                // Works the same way as the bank row but with the safety auth type, both for the
                // token request and for the evoke call.
                startTask(WalletBiz.getInstance().getWalletToken(AuthType.ACCESS_SAFETY.name()), response -> {
                    WalletTokenResponse walletTokenResponse = response.data;
                    if (walletTokenResponse == null) return;
                    WalletPay.evoke(walletTokenResponse.getMerchantId(), walletTokenResponse.getWalletId(),
                            walletTokenResponse.getToken(), AuthType.ACCESS_SAFETY, null);
                });
                break;
            }
            case com.melsavik.goodluck.R.id.layout_orderpass: {

                // Unlike the bank and safety rows, this row uses passKeyOrder and shows the
                // running dialog around the request.
                showRunningDialog();
                startTask(WalletBiz.getInstance().passKeyOrder(PayAuthType.PAY_PASSWORD.name()), response -> {
                    dismissRunningDialog();

                    WalletTokenResponse walletTokenResponse = response.data;
                    if (walletTokenResponse != null) {
                        //设置默认类型
                        WalletPay.setDefaultValidatePasswordType(PayAuthType.PAY_PASSWORD);


                        // mEvokeListener is only ever passed from this call. Its result arrives
                        // through onValidatePasswordResult above.
                        WalletPay.evoke(walletTokenResponse.getMerchantId(), walletTokenResponse.getWalletId(), walletTokenResponse.getToken(), AuthType.VALIDATE_PASSWORD, mEvokeListener);
                    }
                });

                break;
            }
            default:
                break;
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void wxlogin(String b) {
        if (TextUtils.isEmpty(b))
            return;

        if (b.equals("reshWallet")) {
            startTask(WalletBiz.getInstance().getWalletInfo(), response -> {
                walletInfoResponse = response.data;
                if (walletInfoResponse != null) {
                    tvTotalMoney.setText(walletInfoResponse.getBalance() + "");
                }
            });
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Hides any WalletPay loading indicator when the screen leaves the foreground. Any
        // exception from that call is swallowed, so it cannot interrupt the pause.
        try {
            WalletPay.dismissLoading(this);
        } catch (Exception e) {

        }
    }

}
