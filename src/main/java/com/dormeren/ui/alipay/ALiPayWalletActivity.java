/*
 * Shows the user's Alipay wallet: the total balance, plus either the bound account's avatar,
 * nickname, logon id and quota or a bind prompt, chosen by whether getAlipayRzStatus() equals
 * "SUCCESS". initView styles the agreement text and starts getAccountInfo, whose callback fills
 * aliAccountInfoDto and walletInfoResponse. The click handler passes those two objects on to the
 * recharge and withdraw screens. Binding runs OpenAuthTask, sends the returned auth_code to
 * walletRegister and reloads. A non-null AliPayDto on the EventBus, which AliPayManageActivity
 * posts after each list load, also reloads.
 */
package com.dormeren.ui.alipay;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.OnClick;

import com.alipay.sdk.app.OpenAuthTask;
import com.blankj.utilcode.util.ActivityUtils;
import com.gyf.immersionbar.ImmersionBar;
import com.dormeren.biz.AliPayBiz;
import com.dormeren.ui.WebActivity;
import com.dormeren.ui.alipay.data.AliAccountInfoDto;
import com.dormeren.ui.wallet.WalletRechargeActivity;
import com.dormeren.ui.wallet.WalletSecuritySetActivity;
import com.dormeren.ui.wallet.bill.RedPackDelationActivity;
import com.dormeren.ui.wallet.bill.WalletBillActivity;
import com.ralnoria.common.data.response.wallet.WalletInfoResponse;
import com.ralnoria.common.widget.ImageHelper;
import com.ralnoria.common.widget.ToastHelper;
import com.shehuan.niv.NiceImageView;
import com.ralnoria.common.base.BaseActivity;
import com.tencent.qcloud.tim.uikit.modules.message.AliPayDto;
import com.melsavik.goodluck.R;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ALiPayWalletActivity extends BaseActivity {

    @BindView(R.id.iv_avatar)
    NiceImageView ivAvatar;
    @BindView(R.id.tvname)
    TextView tvName;
    @BindView(R.id.tvphone)
    TextView tvPhone;
    @BindView(R.id.tvtotlmoney)
    TextView tvTotalMoney;
    @BindView(R.id.tv_money)
    TextView tvMoney;
    @BindView(R.id.tvalpay_xy)
    TextView tvAlPayXy;
    @BindView(R.id.lay_unband_alpay)
    LinearLayout layUnBindLay;
    @BindView(R.id.lay_band)
    LinearLayout layBind;

    /**
     * Created on the first successful load and only carries the balance copied from
     * aliAccountInfoDto, so a recharge opened before that load receives null.
     */
    private WalletInfoResponse walletInfoResponse;
    /**
     * Latest snapshot from queryWalletZh; it is null before the first response or when the server
     * returns no data, which the withdraw branch checks.
     */
    AliAccountInfoDto aliAccountInfoDto;

    public static Intent newIntent(Context context){
        return new Intent(context,ALiPayWalletActivity.class);
    }

    @Override
    protected int getLayoutResID() {
        // Applies the wallet colour to the status and navigation bars, with light status-bar text
        // and keyboard-aware layout, before returning the layout id.
        ImmersionBar.with(this)
                .navigationBarColor(com.ralnoria.common.R.color.alipay_wallet)
                .statusBarColor(com.ralnoria.common.R.color.alipay_wallet)
                .navigationBarColor(com.ralnoria.common.R.color.alipay_wallet)
                .statusBarDarkFont(false)
                .keyboardEnable(true)
                .init();
        return R.layout.activity_alipay_wallet;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // RepeatMessa only receives AliPayDto posts while this activity is registered on the bus,
        // so the reload-on-event path depends on this flag.
        setNeedOnBus(true);
        setTvAlPayXy();
        init();
    }

    private void init(){
        getAccountInfo();
    }

   @OnClick({
           R.id.laybind,R.id.back,R.id.layrecharge,R.id.laywithdraw
           ,R.id.layzz,R.id.layset,R.id.lay_redpack,R.id.tv_manager,R.id.laytrant
   })
   public void click(View view){
        switch(view.getId()){
            case R.id.back:
                finish();
                break;
            case R.id.tv_manager:
                ActivityUtils.startActivity(AliPayManageActivity.newIntent(this));
                break;
            case R.id.laybind:
                authorize();
                break;
            case R.id.layrecharge://充值
                // Mode 1 opens the recharge screen with the current snapshots and "2" as the last
                // argument; either snapshot may still be null if the first load has not returned.
                ActivityUtils.startActivity(WalletRechargeActivity.newIntent(
                        this,1,walletInfoResponse,aliAccountInfoDto,"2"));
                break;
            case R.id.laywithdraw://提现
                // Withdrawal (mode 2) needs a bound account; with no snapshot yet, or with a
                // snapshot whose getAlipayAccount() is null, it shows the "bind Alipay first"
                // toast and stays on this screen.
                if(aliAccountInfoDto==null|| aliAccountInfoDto.getAlipayAccount()==null){
                    ToastHelper.show(this,"请先绑定支付宝");
                    return;
                }
                ActivityUtils.startActivity(WalletRechargeActivity.newIntent(
                        this,2,walletInfoResponse,aliAccountInfoDto,"2"));
                break;
            case R.id.layzz://账单
                ActivityUtils.startActivity(WalletBillActivity.newIntent(this,"2"));
                break;
            case R.id.layset://安全设置
                ActivityUtils.startActivity(WalletSecuritySetActivity.newIntent(this));
                break;
            case R.id.lay_redpack:
                ActivityUtils.startActivity(RedPackDelationActivity.newIntent(this,"2"));
                break;
        }
   }

   /**
    * Each call fully redraws from the latest response and hides the running dialog when done. It
    * runs at start, after a successful authorization and on each AliPayDto event.
    */
   private void getAccountInfo(){
        showRunningDialog();
        startTask(AliPayBiz.getInstance().queryWalletZh(), response -> {
            dismissRunningDialog();
            aliAccountInfoDto = response.data;
            if(aliAccountInfoDto!=null){
                if(tvTotalMoney != null) {
                    tvTotalMoney.setText(aliAccountInfoDto.getBalance()+"");
                }
                // Only the exact string "SUCCESS" shows the bound layout; a null, empty or any
                // other status shows the bind prompt instead.
                if(!TextUtils.isEmpty(aliAccountInfoDto.getAlipayRzStatus())) {
                    if (aliAccountInfoDto.getAlipayRzStatus().equals("SUCCESS")) {//验证的
                        layUnBindLay.setVisibility(View.GONE);
                        layBind.setVisibility(View.VISIBLE);
                        // The bound branch reads getAlipayAccount() four times, so a SUCCESS
                        // status is expected to arrive together with the account object.
                        ImageHelper.load(ivAvatar, aliAccountInfoDto.getAlipayAccount().getAvatar());
                        tvName.setText(aliAccountInfoDto.getAlipayAccount().getNickName());
                        tvPhone.setText(aliAccountInfoDto.getAlipayAccount().getLogonId());
                        tvMoney.setText(aliAccountInfoDto.getAlipayAccount().getQuota());
                    } else {
                        layUnBindLay.setVisibility(View.VISIBLE);
                        layBind.setVisibility(View.GONE);
                    }
                }else{
                    layUnBindLay.setVisibility(View.VISIBLE);
                    layBind.setVisibility(View.GONE);
                }
                // The balance is mirrored here on every load so the recharge and withdraw screens
                // get the latest figure.
                if(walletInfoResponse == null){
                    walletInfoResponse = new WalletInfoResponse();
                }
                walletInfoResponse.setBalance(aliAccountInfoDto.getBalance());
            }else{
                // With no data, only the layouts switch; the balance text and walletInfoResponse
                // keep whatever an earlier load left.
                layBind.setVisibility(View.GONE);
                layUnBindLay.setVisibility(View.VISIBLE);
            }
        });
   }

    /**
     * Styles characters 5 up to, but not including, 17 of the layout's agreement text as a blue
     * clickable link. With INCLUSIVE_EXCLUSIVE, index 5 is covered and 17 is not, so 12 characters
     * are styled. The text must be at least 17 characters long for setSpan to accept the range.
     */
    private void setTvAlPayXy() {
        int startIndex = 5;
        int endIndex = 17;
        CustomClickableSpan span = new CustomClickableSpan(this,startIndex,endIndex,"隐私政策");
        SpannableStringBuilder builder = new SpannableStringBuilder(tvAlPayXy.getText().toString());
        builder.setSpan(span, startIndex,endIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        builder.setSpan(new ForegroundColorSpan(Color.parseColor("#4871DA")), startIndex,
                endIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        // Without LinkMovementMethod the TextView does not route touches to ClickableSpan, so the
        // link would be coloured but would not respond.
        tvAlPayXy.setMovementMethod(LinkMovementMethod.getInstance());
        tvAlPayXy.setText(builder);
    }

    /**
     * Link span whose tag alone decides what a click opens.
     */
    class CustomClickableSpan extends ClickableSpan {

        private Context mContext;
        private String randTag;

        public CustomClickableSpan(Context context,int startIndex,int endIndex,String tag){
            mContext = context;
            randTag = tag;
        }

        @Override
        public void onClick(@NonNull View widget) {
            if(widget instanceof  TextView){
                // Only the tag "隐私政策" (privacy policy) is handled: it opens WebActivity with that
                // title and the policy page. Any other tag makes the click do nothing.
                if(randTag.equals("隐私政策")) {
                    ActivityUtils.startActivity(WebActivity.newIntent(ALiPayWalletActivity.this,"隐私政策","https://static.walletapp.example/document/alipay_zfxy.html"));
                }
            }
        }

        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            // super applies the link colour and turns on the underline; clearing the underline and
            // the shadow afterwards leaves only the colour.
            super.updateDrawState(ds);
            ds.setUnderlineText(false);
            ds.clearShadowLayer();
        }
    }

    /**
     * Starts Alipay's OpenAuthTask account authorization with a fixed URL that asks for the
     * auth_user scope with state "init". The callback reaches the activity only through a
     * WeakReference. It continues only when the status is 9000, the activity is still reachable
     * and a result bundle came back.
     */
    private void authorize(){
        OpenAuthTask task = new OpenAuthTask(this);
        Map<String, String> params = new HashMap<>();
        String url = "https://authweb.alipay.com/auth?auth_type=PURE_OAUTH_SDK"
                +"&" + "app_id=YOUR_ALIPAY_APP_ID" +"&"
                + "scope=auth_user" + "&"
                + "state=init";
        params.put("url", url);
        WeakReference<Context> weakContext = new WeakReference<>(this);

        task.execute("walletapp",
                OpenAuthTask.BizType.AccountAuth,
                params, new OpenAuthTask.Callback() {
                    @Override
                    public void onResult(int status, String message, Bundle result) {
                        Context context = weakContext.get();
                        if(status==9000&&context!=null&&result!=null){
                            // Each key is logged. Only "auth_code" is used: its value goes to
                            // walletRegister, and when that task returns the wallet reloads to
                            // show the new binding.
                            for (String key: result.keySet()) {
                                Log.e("msg","key="+key);
                                if(key.equals("auth_code")){
                                    String code = (String) result.get(key);
                                    showRunningDialog();
                                    startTask(AliPayBiz.getInstance().walletRegister(code), response -> {
                                        dismissRunningDialog();
                                        getAccountInfo();
                                    });
                                }
                            }
                        }
                    }
                },true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void RepeatMessa(AliPayDto messageNotice){
        if(messageNotice!=null){
            getAccountInfo();
        }
    }
}
