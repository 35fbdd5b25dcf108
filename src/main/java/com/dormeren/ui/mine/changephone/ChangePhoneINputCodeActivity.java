/*
 * Takes the SMS code for the number ChangePhoneActivity passed in and checks it for the step named
 * by "type", reporting the outcome through setResult. A completed pin triggers the check. The
 * old-number step returns "oldPhone" with the number, and the new-number step performs the change
 * and returns "changePhone". The password step opens ModifyPassActivity, and its success is
 * forwarded back as "modifypass". A 60-second countdown locks the resend control; it starts when
 * the screen opens and after each successful resend, and onDestroy cancels it.
 */
package com.dormeren.ui.mine.changephone;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ActivityUtils;
import com.dormeren.biz.CommonBiz;
import com.dormeren.ui.mine.ModifyPassActivity;
import com.ralnoria.common.R;
import com.ralnoria.common.base.BaseActivity;
import com.ralnoria.common.util.PinEntryEditText;
import com.ralnoria.common.widget.ToastHelper;
import com.ralnoria.common.widget.dialog.MyAlertDialog;

public class ChangePhoneINputCodeActivity extends BaseActivity {
    private String phoneString;
    @BindView(com.melsavik.goodluck.R.id.prientry)
    PinEntryEditText pinEntryEditText;
    @BindView(com.melsavik.goodluck.R.id.regetcode)
    TextView tvGetCode;
    @BindView(com.melsavik.goodluck.R.id.tvPhonedes)
    TextView tvPhonedes;
    private String type;
    private String oldMobile;

    @Override
    protected int getLayoutResID() {
        return com.melsavik.goodluck.R.layout.activity_wxlogininputcode;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The area code is read as a string and used only for the description and resend requests;
        // the code checks send the bare phone number.
        phoneString = getIntent().getStringExtra("phoneString");
        areaCode = getIntent().getStringExtra("areaCode");
        tvPhonedes.setText("验证码已经通过短信发送至+" + areaCode + " " + phoneString);
        type = getIntent().getStringExtra("type");
        oldMobile = getIntent().getStringExtra("oldMobile");

        // The listener fires once the pin entry holds a full code, and each step starts its own
        // request.
        if (pinEntryEditText != null) {
            pinEntryEditText.setAnimateText(true);
            setTextStyleBlod(pinEntryEditText);
            pinEntryEditText.setOnPinEnteredListener(new PinEntryEditText.OnPinEnteredListener() {
                @Override
                public void onPinEntered(final CharSequence str) {
                    showRunningDialog();
                    if (type.equals("modifypass")) {
                        startTask(CommonBiz.getInstance().eaxmChangPass(phoneString, str + ""), result -> {
                            dismissRunningDialog();
                            Intent intent = new Intent(ChangePhoneINputCodeActivity.this, ModifyPassActivity.class);
                            //传入验证码
                            intent.putExtra("code", str + "");
                            intent.putExtra("phone", phoneString);
                            // Request code 2 matches onActivityResult, which forwards a finished
                            // password change to the caller.
                            ActivityUtils.startActivityForResult(ChangePhoneINputCodeActivity.this, intent, 2);
                        });
                    } else if (type.equals("oldPhone")) {
                        startTask(CommonBiz.getInstance().examOldPhoneCode(phoneString, str + ""), result -> {
                            dismissRunningDialog();
                            Intent intent = new Intent();
                            intent.putExtra("type", "oldPhone");
                            intent.putExtra("oldphone", phoneString);
                            setResult(RESULT_OK, intent);
                            finish();
                        });
                    } else if (type.equals("newPhone")) {
                        startTask(CommonBiz.getInstance().changePhone(oldMobile, phoneString, str + ""), result -> {
                            dismissRunningDialog();
                            Intent intent = new Intent();
                            // The result is labelled "changePhone", which ChangePhoneActivity
                            // handles the same way as "newPhone".
                            intent.putExtra("type", "changePhone");
                            intent.putExtra("changephone", phoneString);
                            setResult(RESULT_OK, intent);
                            finish();
                        });
                    }

                }
            });
        }

        // The timer is created with the instance, so the countdown starts as soon as the screen is
        // set up.
        if (mCountDownTimer != null) {
            mCountDownTimer.start();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops onTick from updating the resend view after the screen is destroyed.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful password change closes this screen; any other outcome leaves the user
        // here.
        if (requestCode == 2 && resultCode == RESULT_OK) {
            Intent intent = new Intent();
            intent.putExtra("type", "modifypass");
            setResult(RESULT_OK, intent);
            finish();
        }

    }

    @OnClick({com.melsavik.goodluck.R.id.regetcode, com.melsavik.goodluck.R.id.lback,
            com.melsavik.goodluck.R.id.unablephone})
    public void click(View v) {
        switch (v.getId()) {
            case com.melsavik.goodluck.R.id.lback:
                finish();
                break;
            case com.melsavik.goodluck.R.id.regetcode:
                if (TextUtils.isEmpty(phoneString)) {
                    ToastHelper.show(ChangePhoneINputCodeActivity.this, "手机号不能为空");
                    return;
                } else {
                    showRunningDialog();
                    // Resend uses the same SMS request ChangePhoneActivity sent for this type,
                    // with "areaCode-phone", and restarts the countdown only after success.
                    if (type.equals("oldPhone")) {
                        startTask(CommonBiz.getInstance().changePhoenOldRz(areaCode + "-" + phoneString), result -> {
                            dismissRunningDialog();
                            mCountDownTimer.start();
                        });
                    } else if (type.equals("newPhone")) {
                        startTask(CommonBiz.getInstance().changePhoennewRz(areaCode + "-" + phoneString), result -> {
                            dismissRunningDialog();
                            mCountDownTimer.start();
                        });
                    } else if (type.equals("modifypass")) {
                        startTask(CommonBiz.getInstance().modifyPassSendSMS(areaCode + "-" + phoneString), result -> {
                            dismissRunningDialog();
                            mCountDownTimer.start();
                        });
                    }


                }
                break;
            case com.melsavik.goodluck.R.id.unablephone:
                // The dialog cannot be dismissed by back or an outside touch; only its tvknow view
                // closes it.
                MyAlertDialog myAlertDialog = new MyAlertDialog.Builder(this)
                        .setContentView(R.layout.dialog_nocode)
                        .setCancelable(false)
                        .setCanceledOnTouchOutside(false)
                        .showInCenter(false)
                        .show();
                myAlertDialog.setText(com.melsavik.goodluck.R.id.tv_msg, "1、请检查是否输入正确的手机号码\n" +
                        "2、检查手机是否停机\n" +
                        "3、请使用其他账号登录\n" +
                        "4、请联系官方客服");
                myAlertDialog.findViewById(R.id.tvknow).setOnClickListener(v1 -> myAlertDialog.dismiss());
                break;
        }
    }


    /**
     * Runs for 60000 ms with a tick every 1000 ms. Integer division shows whole seconds, e.g.
     * 45500 ms remaining shows "45s", and the resend view stays disabled throughout.
     */
    private CountDownTimer mCountDownTimer = new CountDownTimer(60000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            tvGetCode.setEnabled(false);
            tvGetCode.setText(millisUntilFinished / 1000 + "s");
            tvGetCode.setTextColor(getResources().getColor(R.color.color_DAD9E1));
        }

        @Override
        public void onFinish() {
            // At the end the resend view is re-enabled and restored to its normal text and colour.
            tvGetCode.setText("重新获取");
            tvGetCode.setEnabled(true);
            tvGetCode.setTextColor(getResources().getColor(R.color.color_FF000000));
        }
    };

    /**
     * The default of 86 applies only until initView overwrites it with the intent's "areaCode".
     */
    private String areaCode = "86";
}
