/*
 * Handles the SMS code step of login: the send button checks the phone number, requests a code
 * through CommonBiz.smsLogin and then runs a 60-second countdown with the button disabled. The
 * getters return the trimmed inputs.
 */
package com.dormeren.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dormeren.biz.CommonBiz;
import com.ralnoria.common.base.BaseFragment;
import com.ralnoria.common.util.CommonUtils;
import com.ralnoria.common.util.VerifyUtil;
import com.ralnoria.common.widget.ToastHelper;
import com.melsavik.goodluck.R;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

public class SmsLoginFragment extends BaseFragment {

    @BindView(R.id.et_tel)
    EditText etTel;
    @BindView(R.id.et_ver_code)
    EditText etVerCode;
    @BindView(R.id.tv_ver_code)
    TextView tvVerCode;
    private Disposable mdDisposable;

    public SmsLoginFragment() {
    }

    public static SmsLoginFragment newInstance() {
        return new SmsLoginFragment();
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.fragment_sms_login;
    }

    @Override
    protected void initView(View view) {
        // Debug builds prefill a sample number and code so the flow can be tried without typing.
        if (CommonUtils.isDebug(getActivity())) {
            etTel.setText("13800000000");
            etVerCode.setText(("123456"));
        }
    }

    @OnClick(R.id.tv_ver_code)
    public void onClick() {
        String tel = etTel.getText().toString().trim();
        // A number passes if it is a valid mobile number or is listed in
        // LoginActivity.testMobiles; otherwise a toast asks for a correct number and nothing is
        // sent.
        if (!VerifyUtil.isMobileNO(tel) && !LoginActivity.testMobiles.contains(tel)) {
            ToastHelper.show(getActivity(), "请输入正确的手机号");
            return;
        }

        showRunningDialog();
        startTask(CommonBiz.getInstance().smsLogin(tel), (data) -> {
            dismissRunningDialog();
            tvVerCode.setEnabled(false);
            // intervalRange(0, 61, 0, 1, SECONDS) emits 0 at once and then 1 to 60 one second
            // apart, so the label reads 60, 59 … 0; completion re-enables the button and restores
            // the send text.
            mdDisposable = Flowable.intervalRange(0, 61, 0, 1, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnNext((aLong) -> tvVerCode.setText(getString(R.string.ver_code_time, 60 - aLong)))
                    .doOnComplete(() -> {
                        tvVerCode.setEnabled(true);
                        tvVerCode.setText(R.string.send_ver_code);
                    })
                    .subscribe();
        });
    }

    public String getTel() {
        return etTel.getText().toString().trim();
    }

    public String getVerCode() {
        return etVerCode.getText().toString().trim();
    }

    @Override
    public void onDestroyView() {
        // Ends a running countdown so it cannot update the label after the view is destroyed.
        if (mdDisposable != null) {
            mdDisposable.dispose();
        }
        super.onDestroyView();
    }
}
