/*
 * Runs a pay-password screen that relaunches itself once per step. Each step reads its mode
 * ("type"), the PIN from the step before ("object") and an SMS code ("code") from its Intent, then
 * shows a matching prompt. On a full PIN it either starts the next copy of itself and finishes, or
 * ends the flow. Setting a password goes entry, confirmation, then
 * WalletNumCertificateInstallActivity. Changing one goes old PIN, new PIN, confirmation, then
 * AliPayBiz.modifyPayPassWord, and "bindBank" mode just opens WalletBindBankFirstActivity.
 */
package com.dormeren.ui.wallet;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ActivityUtils;
import com.dormeren.biz.AliPayBiz;
import com.dormeren.ui.wallet.bank.WalletBindBankFirstActivity;
import com.dormeren.ui.wallet.numcertification.WalletNumCertificateInstallActivity;
import com.ralnoria.common.util.PinEntryEditText;
import com.ralnoria.common.util.Utils;
import com.ralnoria.common.util.hawk.Hawk;
import com.ralnoria.common.widget.ToastHelper;
import com.ralnoria.common.base.BaseActivity;
import com.melsavik.goodluck.R;

public class WalletSetPayPassWordActivity extends BaseActivity {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(com.ralnoria.common.R.id.llContain)
    LinearLayout llContain;
    @BindView(R.id.tv_title_name)
    TextView tvTitleName;
    @BindView(com.ralnoria.common.R.id.viewLine)
    View viewLine;
    @BindView(R.id.tvtitle)
    TextView tvTopics;
    @BindView(R.id.prientry)
    PinEntryEditText pinEntryEditText;

    /**
     * Mode of this step, which picks both the prompt and the branch taken in onPinEntered; the
     * values checked are "bindBank", "newPass", "2", "3" and "modifypass".
     */
    private String type;
    /**
     * PIN carried in from the previous step: empty on an entry step, and on a confirmation step
     * the value the new PIN must equal.
     */
    private String password;
    /**
     * SMS code passed on unchanged through every relaunch; on a first step its presence selects
     * the change-password path.
     */
    private String smsCode;
    /**
     * Entry point for a first step: with no object or code extras, password and smsCode are null.
     */
    public static Intent newIntent(Context context, String type) {
        Intent intent = new Intent(context, WalletSetPayPassWordActivity.class);
        intent.putExtra("type",type);
        return intent;
    }
    /**
     * Used for each relaunch: object is the PIN just entered and becomes password in the next
     * step, and code keeps the SMS code.
     */
    public static Intent newIntent(Context context,String object,String type,String code) {
        Intent intent = new Intent(context, WalletSetPayPassWordActivity.class);
        intent.putExtra("type",type);
        intent.putExtra("object",object);
        intent.putExtra("code",code);
        return intent;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        type=getIntent().getStringExtra("type");
        try {
            smsCode=getIntent().getStringExtra("code");
        } catch (Exception e) {
        }
        try {
            password=getIntent().getStringExtra("object");
        } catch (Exception e) {
        }
        // With a null or empty type the layout's title and prompt stay as they are, and
        // onPinEntered below does nothing.
        if (!TextUtils.isEmpty(type)){
            if (type.equals("bindBank")){
                Utils.setTitleStyle(this, llContain, viewLine, tvTitleName, "添加银行卡", ivBack);
            }else {
                Utils.setTitleStyle(this, llContain, viewLine, tvTitleName, "设置支付密码", ivBack);
                // Prompt trace for a change: type "2" with a code and no object asks for the old
                // password, "modifypass" asks for a new one, and "2" with an object asks for
                // confirmation.
                if (type.equals("newPass")||type.equals("2")||type.equals("3")) {
                    if (!TextUtils.isEmpty(password)) {
                        tvTopics.setText("请在此确认新密码");
                    }else if (TextUtils.isEmpty(smsCode)) {
                        tvTopics.setText("请设置新密码");
                    }else {
                        tvTopics.setText("请输入旧密码");
                    }
                }else if (type.equals("bindBank")) {
                    tvTopics.setText("请输入支付密码，以验证身份");
                }else if (type.equals("modifypass")) {
                    tvTopics.setText("请设置新密码");
                }
            }
        }
        if (pinEntryEditText!=null) {
            pinEntryEditText.setAnimateText(true);
            setTextStyleBlod(pinEntryEditText);
            // Every branch below chooses the next screen from type, password and smsCode.
            pinEntryEditText.setOnPinEnteredListener(new PinEntryEditText.OnPinEnteredListener() {
                @Override
                public void onPinEntered(CharSequence str) {
                    if (!TextUtils.isEmpty(type)){
                        if (type.equals("bindBank")){
                            ActivityUtils.startActivity(WalletBindBankFirstActivity.newIntent(WalletSetPayPassWordActivity.this));
                        }else {
                            // Empty password marks an entry step: the PIN goes to a new instance
                            // as its object and this one finishes, so Back skips it.
                            if (TextUtils.isEmpty(password)) {
                                if (!TextUtils.isEmpty(smsCode)) {
                                    // Only the old-PIN step stores the PIN under "old_pass" and
                                    // switches the next step to "modifypass".
                                    Hawk.put("old_pass",str.toString());
                                    ActivityUtils.startActivity(WalletSetPayPassWordActivity.newIntent(WalletSetPayPassWordActivity.this,str.toString(),"modifypass",smsCode));
                                }else {
                                    ActivityUtils.startActivity(WalletSetPayPassWordActivity.newIntent(WalletSetPayPassWordActivity.this,str.toString(),type,smsCode));
                                }
                                finish();
                            }else if (type.equals("modifypass")) {
                                ActivityUtils.startActivity(WalletSetPayPassWordActivity.newIntent(WalletSetPayPassWordActivity.this,str.toString(),"2",smsCode));
                                finish();
                            }else {
                                // Confirmation step: on a mismatch only a toast is shown and this
                                // step stays open.
                                if (str.toString().equals(password)) {
                                    if (type.equals("newPass")) {
                                        ActivityUtils.startActivity(WalletNumCertificateInstallActivity.newIntent(WalletSetPayPassWordActivity.this, str.toString(), "1"));
                                        finish();
                                    }else if (type.equals("3")) {
                                        ActivityUtils.startActivity(WalletNumCertificateInstallActivity.newIntent(WalletSetPayPassWordActivity.this, str.toString(),"3"));
                                        finish();
                                    }else if (type.equals("2")&&!TextUtils.isEmpty(smsCode)) {
                                        // Here password is the confirmed new PIN; the callback
                                        // passed to startTask dismisses the dialog and closes the
                                        // screen.
                                        showRunningDialog();
                                        startTask(AliPayBiz.getInstance().modifyPayPassWord(password, smsCode), data -> {
                                            dismissRunningDialog();
                                            finish();
                                        });
                                    }
                                }else{
                                    ToastHelper.show(WalletSetPayPassWordActivity.this,"两次密码输入不一致");
                                }
                            }
                        }
                    }
                }
            });
        }
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_wallet_password;
    }
    /**
     * The back arrow closes only this step, because earlier steps have already finished.
     */
    @OnClick({R.id.iv_back})
    public void click(View v) {
        if (v.getId() == R.id.iv_back) {
            finish();
        }
    }
}
