/*
 * Takes the code sent to the number chosen on the bind screen, submits it with that number, and on
 * success logs in to TUIKit and opens MainActivity. The login response, number and area code
 * arrive as intent extras from WxLoginBindPhoneActivity. A completed pin entry triggers the bind
 * request, which marks the response as having a phone before imLogin saves it. A resend button
 * requests a new code and starts a 60-second countdown that keeps the button disabled, and the
 * timer is cancelled in onDestroy.
 */
package com.dormeren.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dormeren.biz.CommonBiz;
import com.ralnoria.common.R;
import com.ralnoria.common.base.BaseActivity;
import com.ralnoria.common.biz.BaseLoginManager;
import com.ralnoria.common.data.response.LoginResponse;
import com.ralnoria.common.util.PinEntryEditText;
import com.ralnoria.common.util.ThreadUtils;
import com.ralnoria.common.widget.ToastHelper;
import com.ralnoria.common.widget.dialog.MyAlertDialog;
import com.tencent.qcloud.tim.demo.login.UserInfo;
import com.tencent.qcloud.tim.demo.main.MainActivity;
import com.tencent.qcloud.tim.demo.signature.GenerateTestUserSig;
import com.tencent.qcloud.tim.uikit.TUIKit;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;

public class WxLoginINputCodeActivity extends BaseActivity {

    /**
     * 输入框
     */
    @BindView(com.melsavik.goodluck.R.id.prientry)
    PinEntryEditText pinEntryEditText;

    @BindView(com.melsavik.goodluck.R.id.regetcode)
    TextView tvGetCode;

    /**
     * 手机号提示
     */
    @BindView(com.melsavik.goodluck.R.id.tvPhonedes)
    TextView tvPhonedes;

    private LoginResponse loginResponses;
    private String phoneString;

    /**
     * Replaced in initView by the "areaCode" extra, which the bind screen sends as a String.
     */
    private String areaCode = "86";


    @Override
    protected int getLayoutResID() {
        return com.melsavik.goodluck.R.layout.activity_wxlogininputcode;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

        loginResponses = (LoginResponse) getIntent().getSerializableExtra("loginResponse");
        phoneString = getIntent().getStringExtra("phoneString");
        areaCode = getIntent().getStringExtra("areaCode");


        // For area "86" and number "10000000000", this reads the prefix text followed by "+86
        // 10000000000".
        tvPhonedes.setText("验证码已经通过短信发送至+" + areaCode + " " + phoneString);
        if (pinEntryEditText != null) {
            pinEntryEditText.setAnimateText(true);

            setTextStyleBlod(pinEntryEditText);

            // Fires once the pin field reports a complete entry. The number and the entered code
            // go to smsBindphoe as two arguments, unlike the single "area-number" argument used to
            // request a code.
            pinEntryEditText.setOnPinEnteredListener(new PinEntryEditText.OnPinEnteredListener() {
                @Override
                public void onPinEntered(CharSequence str) {
                    if (loginResponses == null) {
                        ToastHelper.show(WxLoginINputCodeActivity.this, "登录信息为空");
                        return;
                    }
                    showRunningDialog();
                    startTask(CommonBiz.getInstance().smsBindphoe(phoneString, str + ""),
                            response -> {
                                dismissRunningDialog();
                                // the account has a phone now: the saved login says so, or the main screen asks again
                                loginResponses.setMobile(true);
                                // getUnid serves as the chat user id. loginResponses is already
                                // flagged as having a phone, so the copy saved in imLogin carries
                                // that flag.
                                imLogin(loginResponses.getUnid(), loginResponses);
                            });
                }
            });
        }
    }


    @OnClick({com.melsavik.goodluck.R.id.regetcode, com.melsavik.goodluck.R.id.lback, com.melsavik.goodluck.R.id.unablephone})
    public void click(View view) {
        switch (view.getId()) {
            case com.melsavik.goodluck.R.id.regetcode:
                if (TextUtils.isEmpty(phoneString)) {
                    ToastHelper.show(WxLoginINputCodeActivity.this, "手机号不能为空");
                    return;
                }
                showRunningDialog();
                // Same request as on the bind screen, so a new code is sent to "area-number". The
                // countdown starts only after it succeeds and a login response is present.
                startTask(CommonBiz.getInstance().smsBindphoe(areaCode + "-" + phoneString),
                        response -> {
                            dismissRunningDialog();

                            if (loginResponses == null) {
                                ToastHelper.show(WxLoginINputCodeActivity.this, "登录信息为空");
                                return;
                            }
                            //倒计时
                            mCountDownTimer.start();
                        });


                break;
            case com.melsavik.goodluck.R.id.lback:
                finish();
                break;
            case com.melsavik.goodluck.R.id.unablephone:
                // Back presses and outside taps can't close this dialog; only its tvknow view
                // dismisses it. Its layout, tvknow and the timer colors come from the imported
                // common-library R, while the screen's own ids use the fully qualified app R.
                MyAlertDialog dialog = new MyAlertDialog.Builder(this)
                        .setContentView(R.layout.dialog_nocode)
                        .setCancelable(false)
                        .setCanceledOnTouchOutside(false)
                        .showInCenter(false)
                        .show();

                dialog.setText(com.melsavik.goodluck.R.id.tv_msg, "1、请检查是否输入正确的手机号码\n" +
                        "2、检查手机是否停机\n" +
                        "3、请使用其他账号登录\n" +
                        "4、请联系官方客服");

                dialog.findViewById(R.id.tvknow).setOnClickListener(view1 -> {
                    dialog.dismiss();
                });

                break;
        }
    }

    private void imLogin(String userId, final LoginResponse userInfo) {
        showRunningDialog();
        // The user id is recorded before TUIKit.login, so it is already set when the callbacks
        // run.
        UserInfo.getInstance().setUserId(userId);
        TUIKit.login(userId, GenerateTestUserSig.genTestUserSig(userId), new IUIKitCallBack() {
            @Override
            public void onError(String module, final int code, final String desc) {
                dismissRunningDialog();
                // The failure toast is posted to the UI thread because nothing here fixes which
                // thread the callback uses.
                ThreadUtils.doOnUIThread(() -> {
                    ToastHelper.show(WxLoginINputCodeActivity.this, "登录失败");
                });

            }

            @Override
            public void onSuccess(Object data) {
                // Auto login is switched on and the login response saved before MainActivity
                // opens; finish removes this screen from the back stack.
                UserInfo.getInstance().setAutoLogin(true);
                BaseLoginManager.getInstance().saveLoginResponse(WxLoginINputCodeActivity.this, userInfo);
                dismissRunningDialog();
                Intent intent = new Intent(WxLoginINputCodeActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
            }
        });
    }


    //倒计时
    private CountDownTimer mCountDownTimer = new CountDownTimer(60000, 1000) {
        // Ticks once a second for 60 s. The remaining seconds are truncated, so 59,400 ms left
        // shows "59s", and the button stays disabled and grey.
        @Override
        public void onTick(long millisUntilFinished) {
            tvGetCode.setEnabled(false);
            tvGetCode.setText(millisUntilFinished / 1000 + "s");

            tvGetCode.setTextColor(getResources().getColor(R.color.color_DAD9E1));
        }

        // When the count ends, the button is re-enabled with the resend label and black text.
        @Override
        public void onFinish() {
            tvGetCode.setText("重新获取");
            tvGetCode.setEnabled(true);
            tvGetCode.setTextColor(getResources().getColor(R.color.color_FF000000));
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops further ticks from touching the views after the screen is destroyed.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
    }
}
