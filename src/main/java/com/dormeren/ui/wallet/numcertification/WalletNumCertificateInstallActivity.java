/*
 * Confirms the user's phone number with an SMS code before a pay-password operation chosen by the
 * "type" extra: "1" sets, "2" changes and "3" resets. initView shows the stored mobile number and
 * a prompt for the type. click requests a code, which starts a 60-second countdown on the request
 * button, or confirms the entered code through AliPayBiz. For type "1" a confirmed code sets the
 * password passed in the "object" extra. Other types open the next password screen and pass it the
 * code. onDestroy cancels the countdown.
 */
package com.dormeren.ui.wallet.numcertification;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ActivityUtils;
import com.dormeren.biz.AliPayBiz;
import com.dormeren.ui.wallet.WalletSetPayPassSecondActivity;
import com.dormeren.ui.wallet.WalletSetPayPassWordActivity;
import com.ralnoria.common.biz.UserManager;
import com.ralnoria.common.data.response.UserResponse;
import com.ralnoria.common.util.Utils;
import com.ralnoria.common.widget.ToastHelper;
import com.ralnoria.common.base.BaseActivity;
import com.melsavik.goodluck.R;

public class WalletNumCertificateInstallActivity extends BaseActivity {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title_name)
    TextView tvTitleName;
    @BindView(com.ralnoria.common.R.id.llContain)
    LinearLayout llContain;
    @BindView(com.ralnoria.common.R.id.viewLine)
    View viewLine;
    @BindView(R.id.tvPhone)
    TextView tvPohne;
    @BindView(R.id.edcode)
    EditText edCode;
    @BindView(R.id.tvgetcode)
    TextView tvGetCode;
    @BindView(R.id.tvtype)
    TextView tvType;
    /**
     * Null when UserManager has no stored user; the phone label is then left unset.
     */
    private UserResponse userResponse;
    /**
     * Taken from the "type" extra and compared with equals in several places, so callers must
     * always supply it.
     */
    private String operType;
    /**
     * Taken from the "object" extra; only the type "1" confirm path uses it.
     */
    private String password;
    /**
     * 发送验证码等待
     */
    private CountDownTimer mCountDownTimer = new CountDownTimer(60000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            tvGetCode.setEnabled(false);
            tvGetCode.setText(millisUntilFinished / 1000 + "s");
        }

        @Override
        public void onFinish() {
            tvGetCode.setText("获取验证码");
            tvGetCode.setEnabled(true);
        }
    };

    /**
     * type picks the flow ("1", "2" or "3"); object is the password to set when type is "1".
     */
    public static Intent newIntent(Context context,String object,String type) {
        Intent intent = new Intent(context, WalletNumCertificateInstallActivity.class);
        intent.putExtra("type",type);
        intent.putExtra("object",object);
        return intent;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        // The last argument wires ivBack into the shared title bar styling.
        Utils.setTitleStyle(this, llContain, viewLine, tvTitleName, "验证手机号码", ivBack);
        setTextStyleBlod(tvPohne);
        userResponse = UserManager.getInstance().getUserResponse(this);
        password=getIntent().getStringExtra("object");
        operType=getIntent().getStringExtra("type");
        if (userResponse != null) {
            tvPohne.setText(userResponse.getMobile());
        }
        // Any other type leaves tvType with the text from the layout.
        if (operType.equals("1")){
            tvType.setText("设置支付密码需进行短信确认");
        }else if (operType.equals("2")){
            tvType.setText("修改支付密码需进行短信确认");
        }else if (operType.equals("3")){
            tvType.setText("重置支付密码需进行短信确认");
        }
    }

    @OnClick({com.ralnoria.common.R.id.llback, R.id.tvgetcode, R.id.confirm})
    public void click(View v) {
        switch (v.getId()) {
            //   返回
            case R.id.llback:
                finish();
                break;
            //确认
            case R.id.confirm:
                // An empty code is rejected locally, before any request is made.
                if (TextUtils.isEmpty(edCode.getText().toString())) {
                    ToastHelper.show(this, "请输入验证码");
                    return;
                }
                // Type "1" checks the code against the set-password SMS, then setPass sends the
                // caller's password together with the same code.
                if (operType.equals("1")){
                    startTask(AliPayBiz.getInstance().yzSETPassSms(edCode.getText().toString()), response -> {
                        dismissRunningDialog();
                        setPass(password, edCode.getText().toString());
                    });
                }else if (operType.equals("3")){
                    showRunningDialog();
                    startTask(AliPayBiz.getInstance().yzSMSReset(edCode.getText().toString()), response -> {
                        ActivityUtils.startActivity(WalletSetPayPassSecondActivity.newIntent(this, "", "3",edCode.getText().toString()));
                        finish();
                    });
                }else {
                    showRunningDialog();
                    startTask(AliPayBiz.getInstance().yzSMSReset(edCode.getText().toString()), response -> {
                        dismissRunningDialog();
                        ActivityUtils.startActivity(WalletSetPayPassWordActivity.newIntent(this, "", operType,edCode.getText().toString()));
                        finish();
                    });
                }
                break;
            case R.id.tvgetcode:
                // The running dialog opens before the type check, and each branch's callback
                // dismisses it.
                showRunningDialog();
                if (operType.equals("1")) {
                    // Type "1" requests the set-password SMS; types "2" and "3" request the reset
                    // SMS.
                    startTask(AliPayBiz.getInstance().sendSMS(), cnyRechargeResponseResponse -> {
                        dismissRunningDialog();
                        // The countdown starts inside the response callback, so the button is
                        // disabled only once the send call has returned.
                        mCountDownTimer.start();
                    });
                }else if (operType.equals("2")||operType.equals("3")){
                    startTask(AliPayBiz.getInstance().sendSMSReset(), response -> {
                        dismissRunningDialog();
                        mCountDownTimer.start();
                    });
                }

                break;
            default:
                break;
        }

    }

    /**
     * Sends the new password with the verified code, then closes the screen when the response
     * arrives.
     */
    private void setPass(String pass, String code) {
        showRunningDialog();
        startTask(AliPayBiz.getInstance().setPayPassWord(pass, code), rechargeResponse -> {
            dismissRunningDialog();
            finish();
        });
    }

    private void reSetPass(String pass, String code) {
        showRunningDialog();
        startTask(AliPayBiz.getInstance().resetPayPassWord(pass, code), rechargeResponse -> {
            dismissRunningDialog();
            finish();
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops pending ticks from updating tvGetCode after the activity is destroyed.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_walletnum_bind;
    }
}
