/*
 * Registration screen reached from LoginActivity with an optional phone number to prefill.
 * Requesting a code validates the phone, calls CommonBiz.smsRegister, then disables the code
 * button for a 60-second countdown. Registering checks the agreement toggle, phone, code and
 * password in that order before calling CommonBiz.register, and finishes on success. The
 * countdown's Disposable is kept so onDestroy can stop it.
 */
package com.dormeren.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ActivityUtils;
import com.dormeren.biz.CommonBiz;
import com.ralnoria.common.base.BaseActivity;
import com.ralnoria.common.util.CommonUtils;
import com.ralnoria.common.util.VerifyUtil;
import com.ralnoria.common.widget.ToastHelper;
import com.melsavik.goodluck.R;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

public class RegisterActivity extends BaseActivity {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.et_tel)
    EditText etTel;
    @BindView(R.id.et_ver_code)
    EditText etVerCode;
    @BindView(R.id.tv_ver_code)
    TextView tvVerCode;
    @BindView(R.id.et_pwd)
    EditText etPwd;
    @BindView(R.id.iv_radio)
    ImageView ivRadio;

    /**
     * Holds only the latest countdown; onDestroy disposes it so the timer stops updating views
     * after the activity is gone.
     */
    private Disposable mdDisposable;

    /**
     * phone may be null or empty; initView puts it into the phone field as is.
     */
    public static Intent newIntent(Context context, String phone) {
        Intent intent = new Intent(context, RegisterActivity.class);
        intent.putExtra("phone", phone);
        return intent;
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        String phone = getIntent().getStringExtra("phone");
        ivBack.setVisibility(View.VISIBLE);
        // A null extra shows as an empty field, since TextView.setText treats null as empty text.
        etTel.setText(phone);
        // Debug builds prefill password and code; the phone still comes from the extra.
        if (CommonUtils.isDebug(this)) {
            etPwd.setText("123456");
            etVerCode.setText("123456");
        }

    }

    @OnClick({R.id.iv_back, R.id.tv_ver_code, R.id.iv_radio, R.id.tv_register, R.id.tv_service_agreement,
            R.id.tv_privacy_policy})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                ActivityUtils.finishActivity(this);
                break;
            case R.id.tv_ver_code:
                String phone = etTel.getText().toString().trim();
                // An invalid phone toasts and returns before any request; unlike login, numbers in
                // LoginActivity.testMobiles are not accepted here.
                if (!VerifyUtil.isMobileNO(phone)) {
                    ToastHelper.show(this, "请输入正确的手机号");
                    return;
                }
                showRunningDialog();
                startTask(CommonBiz.getInstance().smsRegister(phone), response -> {
                    dismissRunningDialog();
                    // The button is disabled once the request succeeds and re-enabled only when
                    // the countdown completes, so another code cannot be requested meanwhile.
                    tvVerCode.setEnabled(false);
                    // intervalRange(0, 61, 0, 1 s) emits 0 at once and then 1 to 60 a second
                    // apart, so the label shows 60, 59 down to 0 before completion restores the
                    // send label. Updates are observed on the main thread because they change
                    // views.
                    mdDisposable = Flowable.intervalRange(0, 61, 0, 1, TimeUnit.SECONDS)
                            .observeOn(AndroidSchedulers.mainThread())
                            .doOnNext(count -> {
                                tvVerCode.setText(getString(R.string.ver_code_time, 60 - count));
                            })
                            .doOnComplete(() -> {
                                tvVerCode.setEnabled(true);
                                tvVerCode.setText(R.string.send_ver_code);
                            })
                            .subscribe();
                });
                break;
            case R.id.iv_radio:
                // The toggle's selected state stands for acceptance of the agreement, which
                // tv_register checks first.
                ivRadio.setSelected(!ivRadio.isSelected());
                break;
            case R.id.tv_register:
                if (!ivRadio.isSelected()) {
                    ToastHelper.show(this, "请阅读并同意服务协议和隐私政策");
                    return;
                }
                // phone, declared in the tv_ver_code case, shares the switch block's scope and is
                // assigned here before use.
                phone = etTel.getText().toString().trim();
                if (!VerifyUtil.isMobileNO(phone)) {
                    ToastHelper.show(this, "请输入正确zzz的手机号");
                    return;
                }
                String verCode = etVerCode.getText().toString().trim();
                if (TextUtils.isEmpty(verCode)) {
                    ToastHelper.show(this, "请输入短信验证码");
                    return;
                }
                String pwd = etPwd.getText().toString().trim();
                if (TextUtils.isEmpty(pwd)) {
                    ToastHelper.show(this, "请输入您的密码");
                    return;
                }
                showRunningDialog();
                // On success it toasts and finishes, returning to whichever activity started it.
                startTask(CommonBiz.getInstance().register(phone, pwd, verCode), response -> {
                    dismissRunningDialog();
                    ToastHelper.show(this, "注册成功");
                    finish();
                });
                break;
            case R.id.tv_service_agreement:
                ActivityUtils.startActivity(WebActivity.newIntent(this, "服务协议",
                        "https://static.app.example/document/agreement.html"));
                break;
            case R.id.tv_privacy_policy:
                ActivityUtils.startActivity(WebActivity.newIntent(this, "隐私政策",
                        "https://static.app.example/document/privacy.html"));
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // The disposable is null until a code has been requested successfully.
        if (null != mdDisposable)
            mdDisposable.dispose();
        super.onDestroy();
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_register;
    }
}
