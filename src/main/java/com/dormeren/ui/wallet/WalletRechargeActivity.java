/*
 * Screen that moves money into or out of the user's wallet, chosen by the "type" extra: 1 runs a
 * recharge and 2 runs a withdrawal. A "type2" extra of "2" sends either one through Alipay instead
 * of the WalletPay SDK. Each submit path first runs AqTdUtils.isExamTd, stores its result under
 * "td_id" with Hawk, then calls the server through WalletBiz, AliPayBiz or a direct OkHttp
 * request. WalletPay paths pass the server's merchant id, wallet id and token to WalletPay.evoke
 * and finish on the listener's result. The Alipay recharge opens the returned URL in WebActivity,
 * and the Alipay withdrawal shows a password fragment whose input returns through onInputFinish.
 * In withdrawal mode a TextWatcher checks the amount against the balance and the minimum of 10,
 * reuses the note field for warnings, and sets the isRecharge flag that gates submit.
 */
package com.dormeren.ui.wallet;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ActivityUtils;
import com.fenretix.sdk.wepay.interfaces.AuthType;
import com.fenretix.sdk.wepay.interfaces.OnEvokeResultListenerAdapter;
import com.fenretix.sdk.wepay.net.bean.Status;
import com.fenretix.sdk.wepay.interfaces.WalletPay;
import com.dormeren.biz.AliPayBiz;
import com.dormeren.biz.WalletBiz;
import com.dormeren.data.request.alipay.MoneyRateResponse;
import com.dormeren.data.wallet.RechargeDto;
import com.dormeren.ui.WebActivity;
import com.dormeren.ui.alipay.data.AliAccountInfoDto;
import com.ralnoria.common.data.entity.DataAliResponse;
import com.ralnoria.common.data.local.Constant;
import com.ralnoria.common.data.remote.interceptor.AliPayRequestInterceptor;
import com.ralnoria.common.data.response.wallet.WalletInfoResponse;
import com.ralnoria.common.util.CommonUtils;
import com.ralnoria.common.util.LengthFilter;
import com.ralnoria.common.util.hawk.Hawk;
import com.ralnoria.common.util.payui.PayPwdView;
import com.ralnoria.common.util.payui.WithHoldindFragment;
import com.ralnoria.common.widget.ToastHelper;
import com.ralnoria.common.widget.dialog.MyAlertDialog;
import com.ralnoria.common.base.BaseActivity;
import com.tencent.qcloud.tim.demo.utils.AqTdUtils;
import com.tencent.qcloud.tim.demo.utils.Aqtdlisten;
import com.tencent.qcloud.tim.uikit.modules.message.AliPayDto;
import com.melsavik.goodluck.R;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements TextWatcher for the withdrawal amount field and PayPwdView.InputCallBack to receive
 * the password entered in WithHoldindFragment.
 */
public class WalletRechargeActivity extends BaseActivity implements TextWatcher, PayPwdView.InputCallBack {
    @BindView(R.id.tv_title_name)
    TextView tvTitleName;
    @BindView(R.id.edMoney)
    EditText edMoney;
    @BindView(R.id.edMark)
    EditText edMark;
    @BindView(R.id.laytx)
    LinearLayout layTx;
    @BindView(R.id.laycz)
    LinearLayout layCz;
    @BindView(R.id.recharge)
    RelativeLayout rlRecharge;
    @BindView(R.id.tvtype)
    TextView tvType;
    @BindView(R.id.withdrawall)
    TextView tvWithDrawAll;
    @BindView(R.id.tvbtn)
    TextView tvBtn;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tvutil)
    TextView tvUtil;
    @BindView(com.ralnoria.common.R.id.viewLine)
    View viewLine;
    @BindView(com.ralnoria.common.R.id.llContain)
    LinearLayout llContain;
    @BindView(R.id.tvbz)
    TextView tvbz;
    /**
     * Wallet data from the "object" extra; its balance fills the withdraw-all action and bounds
     * the withdrawal amount, and a null value skips both.
     */
    private WalletInfoResponse walletInfoResponse;
    /**
     * Last note the user typed in edMark, kept so it can be put back after a warning message has
     * replaced the note text.
     */
    private String reMark = "";
    /**
     * Payment route; initView overwrites this default with the "type2" extra, and only the value
     * "2" is ever checked, selecting Alipay.
     */
    private String payWay ="eapy";
    /**
     * Password dialog opened by showRechargeDialog and dismissed in onInputFinish once the input
     * arrives.
     */
    WithHoldindFragment payfragment;
    /**
     * Launch intent for the WalletPay route; with no "type2" extra, initView leaves isAliPay
     * false.
     */
    public static Intent newIntent(Context context, int type, WalletInfoResponse walletInfoResponse) {
        Intent intent = new Intent(context, WalletRechargeActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("object", walletInfoResponse);
        return intent;
    }
    /**
     * Adds the Alipay account as "object2" and the route as "type2"; passing "2" selects the
     * Alipay flow for both recharge and withdrawal.
     */
    public static Intent newIntent(Context context, int type, WalletInfoResponse walletInfoResponse, AliAccountInfoDto aliAccountInfoDto, String type2) {
        Intent intent = new Intent(context, WalletRechargeActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("object", walletInfoResponse);
        intent.putExtra("object2", aliAccountInfoDto);
        intent.putExtra("type2", type2);
        return intent;
    }
    @Override
    protected int getLayoutResID() {
        return R.layout.activity_recharge;
    }

    /**
     * 1 means recharge and 2 means withdrawal; initView replaces this with the "type" extra, which
     * defaults to 0, shows neither layout and makes the submit button do nothing.
     */
    private int operType = 1;
    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        viewLine.setVisibility(View.GONE);
        operType = getIntent().getIntExtra("type", 0);
        // getSerializableExtra returns null when the extra is absent; the withdraw-all action and
        // the text watcher check for that.
        walletInfoResponse = (WalletInfoResponse) getIntent().getSerializableExtra("object");
        try {
            aliAccountInfoDto = (AliAccountInfoDto) getIntent().getSerializableExtra("object2");
        }catch (Exception e){

        }
        try {
            payWay =  getIntent().getStringExtra("type2");
        }catch (Exception e){
            payWay ="epay";
        }
        // Any null or non-"2" value keeps the WalletPay flow and the default button background.
        if (!TextUtils.isEmpty(payWay)&&payWay.equals("2")){
            isAliPay =true;
            rlRecharge.setBackground(getResources().getDrawable(R.drawable.shape_wallet_zfb));
        }
        edMoney.setFilters(new InputFilter[]{new LengthFilter(2)});
        if (operType == 1) {
            layCz.setVisibility(View.VISIBLE);
            tvTitleName.setText("余额充值");
            tvWithDrawAll.setVisibility(View.GONE);
            tvType.setText("付款金额");
            tvBtn.setText("去充值");
        } else if (operType == 2) {
            layTx.setVisibility(View.VISIBLE);
            tvTitleName.setText("余额提现");
            tvWithDrawAll.setVisibility(View.VISIBLE);
            tvType.setText("提现金额");
            tvBtn.setText("下一步");
            // Only withdrawal mode validates while the user types, so isRecharge changes only
            // here; recharge mode checks the amount on submit instead.
            edMoney.addTextChangedListener(this);
        }
        ivBack.setVisibility(View.VISIBLE);
        setTextStyleBlod(tvUtil);
        setTextStyleBlod(edMoney);

    }

    @OnClick({R.id.withdrawall, R.id.recharge, R.id.ususalproblem, com.ralnoria.common.R.id.llback})
    public void click(View view) {
        switch (view.getId()) {
            case com.ralnoria.common.R.id.llback:
                finish();
                break;
            case R.id.withdrawall: {
                // Withdraw-all copies the full balance as text, e.g. a balance of 25.5 becomes
                // "25.5", and setting the text fires afterTextChanged, which re-runs the checks.
                if (walletInfoResponse == null) return;
                edMoney.setText(walletInfoResponse.getBalance() + "");
                break;
            }
            case R.id.ususalproblem: {
                ActivityUtils.startActivity(ReChargeInfoActivity.newIntent(this));
                break;
            }
            case R.id.recharge: {
                if (operType == 2) {
                    // A lone "." would make parseDouble throw, so it is rejected together with
                    // empty input.
                    if (TextUtils.isEmpty(edMoney.getText().toString()) || edMoney.getText().toString().equals(".")) {
                        ToastHelper.show(this, "请输入提现金额");
                    } else if (Double.parseDouble(edMoney.getText().toString()) < 10) {
                        ToastHelper.show(this, "提现金额至少10元起");
                    } else {
                        // isRecharge is false while a warning is shown (amount under 10 or above
                        // the balance), so the tap is ignored silently; the red text in edMark
                        // already gives the reason.
                        if (!isRecharge) return;
                        if (isAliPay){
                            // An Alipay withdrawal needs a bound account; without the "object2"
                            // extra the user is asked to bind one first.
                            if (aliAccountInfoDto==null||aliAccountInfoDto.getAlipayAccount()==null){
                                ToastHelper.show(this,"请先绑定支付宝");
                                return;
                            }
                            showRechargeDialog();
                        }else {
                            AqTdUtils.isExamTd(this, new Aqtdlisten() {
                                @Override
                                public void getResult(String s) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // The isExamTd result is stored before the server
                                            // call, and the callback is wrapped in runOnUiThread
                                            // so the progress dialog and startTask run on the main
                                            // thread.
                                            Hawk.put("td_id", s);
                                            //显示进度条
                                            showRunningDialog();
                                            startTask(WalletBiz.getInstance().withholding(edMoney.getText().toString(), edMark.getText().toString()), response -> {
                                                dismissRunningDialog();
                                                RechargeDto rechargeDto = response.data;
                                                // The withholding response carries the merchant id,
                                                // wallet id and token that WalletPay needs;
                                                // withholdListener receives the outcome.
                                                WalletPay.evoke(rechargeDto.getMerchantId(), rechargeDto.getWalletId(), rechargeDto.getToken(), AuthType.WITHHOLDING, withholdListener);
                                            });
                                        }
                                    });

                                }
                            });
                        }
                    }
                } else if (operType == 1) {
                    if (TextUtils.isEmpty(edMoney.getText().toString())|| edMoney.getText().toString().equals(".")) {
                        ToastHelper.show(this, "请输入充值金额金额");
                        return;
                    }
                    // On the WalletPay route any positive amount passes, e.g. 0.5; the Alipay
                    // route below also requires at least 10.
                    if (Double.parseDouble(edMoney.getText().toString())<=0) {
                        ToastHelper.show(this, "请输入充值金额");
                        return;
                    }
                    if (isAliPay) {
                        if (Double.parseDouble(edMoney.getText().toString()) < 10) {
                            ToastHelper.show(this, "充值金额至少10元起");
                            return;
                        }
                        AqTdUtils.isExamTd(this, new Aqtdlisten() {
                            @Override
                            public void getResult(String s) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Hawk.put("td_id", s);
                                        // Alipay recharge does not use startTask; ansy posts the
                                        // amount directly and handles the reply itself.
                                        ansy(edMoney.getText().toString());
                                    }
                                });

                            }
                        });
                    }else {
                        AqTdUtils.isExamTd(this, new Aqtdlisten() {
                            @Override
                            public void getResult(String s) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Hawk.put("td_id", s);
                                        startTask(WalletBiz.getInstance().reCharge(edMoney.getText().toString(), edMark.getText().toString()), response -> {
                                            RechargeDto rechargeDto = response.data;
                                            // The recharge outcome arrives in mEvokeListener,
                                            // which closes the screen on success.
                                            WalletPay.evoke(rechargeDto.getMerchantId(), rechargeDto.getWalletId(), rechargeDto.getToken(), AuthType.RECHARGE, mEvokeListener);
                                        });
                                    }
                                });

                            }
                        });
                    }
                }
                break;
            }
        }
    }

    /**
     * Gate for withdrawal submit, set only by showMark; it starts false, so a withdrawal needs at
     * least one change to the amount text first.
     */
    boolean isRecharge = false;
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        if (walletInfoResponse == null||TextUtils.isEmpty(edMoney.getText().toString())) {
            if (edMark!=null&&edMark.getText()!=null&&!TextUtils.isEmpty(edMark.getText().toString())&&!edMark.getText().toString().equals("提现金额至少10元起")&&!edMark.getText().toString().equals("输入金额超过零钱余额")) {
                reMark = edMark.getText().toString();
            }
            showMark(true);
        } else {
            if (edMark!=null&&edMark.getText()!=null&&!TextUtils.isEmpty(edMark.getText().toString())&&!edMark.getText().toString().equals("提现金额至少10元起")&&!edMark.getText().toString().equals("输入金额超过零钱余额")) {
                reMark = edMark.getText().toString();
            }
            // parseDouble throws on input such as "."; the catch leaves the previous message and
            // isRecharge as they were.
            try {
                if (edMoney !=null&& edMoney.getText()!=null) {
                    if (Double.parseDouble(edMoney.getText().toString()) > walletInfoResponse.getBalance()) {
                        showMark(false);
                    } else {
                        showMark(true);
                    }
                }
            }catch (Exception e){

            }
        }
    }

    /**
     * isOk false means the amount exceeds the balance. With isOk true, a non-empty amount under 10
     * shows the minimum warning instead, e.g. 5 disables submit; otherwise the saved note returns.
     * Warnings are red, hide tvbz and set the left margin to 0; the note state shows tvbz with a
     * margin of 12 pixels. isRecharge is true only in the note state.
     */
    private void showMark(boolean isOk) {
        if (isOk) {
            if (!TextUtils.isEmpty(edMoney.getText().toString())&&!edMoney.getText().toString().equals(".")&& Double.parseDouble(edMoney.getText().toString()) < 10) {
                isRecharge = false;
                edMark.setText("提现金额至少10元起");
                edMark.setTextColor(Color.parseColor("#D43C32"));
                tvbz.setVisibility(View.GONE);
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) edMark.getLayoutParams();
                lp.leftMargin = 0;
                edMark.setLayoutParams(lp);
            } else {
                isRecharge = true;
                edMark.setText(reMark);
                tvbz.setVisibility(View.VISIBLE);
                edMark.setTextColor(Color.parseColor("#333333"));
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) edMark.getLayoutParams();
                lp.leftMargin = 12;
                edMark.setLayoutParams(lp);
            }
        } else {
            isRecharge = false;
            edMark.setText("输入金额超过零钱余额");
            edMark.setTextColor(Color.parseColor("#D43C32"));
            tvbz.setVisibility(View.GONE);
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) edMark.getLayoutParams();
            lp.leftMargin = 0;
            edMark.setLayoutParams(lp);
        }
    }

    /**
     * Handles the WalletPay recharge result. It removes itself first; on SUCCESS, PROCESS or SEND
     * it clears the amount, posts "reshWallet" on the default EventBus for subscribers to reload
     * wallet data, and closes the screen. Any other status leaves the screen open with the amount
     * unchanged.
     */
    private final OnEvokeResultListenerAdapter mEvokeListener = new OnEvokeResultListenerAdapter() {
        @Override
        public void onRechargeResult(Status status, String result) {
            WalletPay.removeOnEvokeResultListener(this);
            super.onRechargeResult(status, result);
            if (status == Status.SUCCESS || status == Status.PROCESS || status == Status.SEND) {
                if (edMoney != null) {
                    edMoney.setText("");
                }
                EventBus.getDefault().post("reshWallet");
                WalletRechargeActivity.this.finish();
            }
        }
    };
    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Same handling for the withdrawal result, except that SEND does not count as done: only
     * SUCCESS or PROCESS close the screen.
     */
    private final OnEvokeResultListenerAdapter withholdListener = new OnEvokeResultListenerAdapter() {
        @Override
        public void onWithholdingResult(Status result, String msg) {
            super.onWithholdingResult(result, msg);
            WalletPay.removeOnEvokeResultListener(this);
            if (Status.SUCCESS == result || Status.PROCESS == result) {
                if (edMoney != null) {
                    edMoney.setText("");
                }
                EventBus.getDefault().post("reshWallet");
                WalletRechargeActivity.this.finish();
            }
        }
    };
    /**
     * Set in initView when "type2" is "2"; it picks the Alipay branch for both recharge and
     * withdrawal.
     */
    boolean isAliPay = false;

    /**
     * First step of an Alipay withdrawal: asks AliPayBiz for the rate and service charge for this
     * amount and account, then opens WithHoldindFragment with the rate, the service charge, the
     * amount formatted by getTwoDecimal and the account id. Because this activity is the
     * fragment's callback, the entered password comes back through onInputFinish.
     */
    private void showRechargeDialog() {
        if (aliAccountInfoDto==null||TextUtils.isEmpty(aliAccountInfoDto.getAlipayAccount().getAccountId())){

            ToastHelper.show(this,"请先绑定支付宝账号");
            return;
        }
        AqTdUtils.isExamTd(this, new Aqtdlisten() {
            @Override
            public void getResult(String s) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Hawk.put("td_id", s);
                        startTask(AliPayBiz.getInstance().getMoneyRate(edMoney.getText().toString(),aliAccountInfoDto.getAlipayAccount().getAccountId()), response -> {
                            MoneyRateResponse moneyRateResponse = response.data;
                            // A null rate response opens nothing, so the flow stops without a
                            // message.
                            if (moneyRateResponse != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {

                                        Bundle bundle = new Bundle();
                                        bundle.putString("rate", moneyRateResponse.getRate());
                                        bundle.putString("sercice", moneyRateResponse.getService());
                                        bundle.putString("amount", CommonUtils.getTwoDecimal(Double.parseDouble(edMoney.getText().toString())));
                                        bundle.putString("accountId", aliAccountInfoDto.getAlipayAccount().getAccountId());


                                        payfragment= new WithHoldindFragment();
                                        payfragment.setArguments(bundle);
                                        payfragment.setPaySuccessCallBack(WalletRechargeActivity.this);
                                        payfragment.show(getSupportFragmentManager(), "withholding");
                                    }
                                });
                            }
                        });
                    }
                });

            }
        });

    }

    private static void dismissDialog(MyAlertDialog moneyRateDialog, View view) {
        moneyRateDialog.dismiss();
    }


    /**
     * Formats a rate response into two labels, e.g. service "2.00" and rate "0.6" become "￥2.00"
     * and "0.6%"; a null body leaves both labels as they are.
     */
    private static void showRate(TextView t_service, TextView t_rate, DataAliResponse response) throws Exception {
        MoneyRateResponse rateResponse = (MoneyRateResponse) response.data;
        if (rateResponse != null) {
            t_service.setText("￥" + rateResponse.getService());
            t_rate.setText(rateResponse.getRate() + "%");
        }
    }

    /**
     * Alipay account from the "object2" extra; null when the screen is launched without it, which
     * the Alipay withdrawal checks before use.
     */
    AliAccountInfoDto aliAccountInfoDto;

    /**
     * Alipay recharge: posts {"amount": money} as JSON to the host's
     * /goose-pay/wallet/alipay/recharge through AliPayRequestInterceptor, with two-minute timeouts
     * on a client built for each call. OkHttp calls back on a worker thread, so every UI step goes
     * through runOnUiThread, and every branch dismisses the progress dialog.
     */
    public void ansy(String money) {
        // 显示进度条
        showRunningDialog();
        OkHttpClient client = new OkHttpClient.Builder().retryOnConnectionFailure(true).addInterceptor(new AliPayRequestInterceptor(this)).connectTimeout(2, TimeUnit.MINUTES).readTimeout(2, TimeUnit.MINUTES).writeTimeout(2, TimeUnit.MINUTES).build();
        MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        String url=Constant.getInstance().getHostUrl() + "/goose-pay/wallet/alipay/recharge";
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("amount", money);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(JSON, jsonObject.toString());
        Request request = new Request.Builder().url(url).post(requestBody).build();
        client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                Log.e("onFailure", "onFailure");
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissRunningDialog();
                        ToastHelper.show(WalletRechargeActivity.this, "充值失败，请稍后重试");
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body can be read only once, so its text is kept in string for all branches.
                String string = response.body().string();
                Log.e("msg","返回"+string);
                if (!TextUtils.isEmpty(string)) {

                    // Any body containing "http" is taken as a payment page: the whole text is
                    // opened in WebActivity and this screen finishes. Otherwise the body is parsed
                    // as JSON, and only status FAIL shows its errorMessage; any other status just
                    // closes the progress dialog.
                    if (string.contains("http")){
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                dismissRunningDialog();
                                ActivityUtils.startActivity(WebActivity.newIntent(WalletRechargeActivity.this,"充值",string));
                                WalletRechargeActivity.this.finish();
                            }
                        });

                    }else  {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                dismissRunningDialog();
                                try {
                                    JSONObject jsonObject = new JSONObject(string);
                                    if (jsonObject.getString("status").equals("FAIL")){
                                        ToastHelper.show(WalletRechargeActivity.this,jsonObject.getString("errorMessage"));
                                        return;
                                    }
                                } catch (JSONException e) {
                                    // A body that is not valid JSON is only logged, so the user
                                    // sees no message.
                                    e.printStackTrace();
                                }
                            }
                        });

                    }

                } else {
                    // An empty body gets the same generic failure message as a network failure.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dismissRunningDialog();
                            ToastHelper.show(WalletRechargeActivity.this, "充值失败，请稍后重试");
                        }
                    });
                }

            }
        });
    }
    @Override
    public void onInputFinish(final String result) {
        showRunningDialog();
        AqTdUtils.isExamTd(this, new Aqtdlisten() {
            @Override
            public void getResult(String s) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Hawk.put("td_id", s);
                        startTask(AliPayBiz.getInstance().withholdindOrder(edMoney.getText().toString(), aliAccountInfoDto.getAlipayAccount().getAccountId()), response -> {
                            startTask(AliPayBiz.getInstance().withholdind(edMoney.getText().toString(), aliAccountInfoDto.getAlipayAccount().getAccountId(),result), response1 -> {
                                dismissRunningDialog();
                                finish();
                                EventBus.getDefault().post(new AliPayDto());
                            });
                        });
                    }
                });

            }
        });
        if (payfragment!=null) {
            payfragment.dismiss();
        }
    }
}
