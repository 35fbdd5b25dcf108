/*
 * Drives the real-name verification screen. It shows the user's mobile description and name from
 * the evoke data, collects an ID number and an SMS code, and forwards them to the authentication
 * presenter, while a separate countdown presenter drives the resend button. Text watchers and
 * click listeners are attached only between onResume and onPause, so edits reach the presenter
 * only while the screen is in the foreground. The presenter calls back through showProgress for
 * countdown ticks and through hideLoading after a certificate install. The caller's ResultCallback
 * is then reached through the success dialog, or through a cancel failure when the user presses
 * back.
 */
package com.fenretix.sdk.wepay.features.auth;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.fenretix.common.utils.extentions.AndroidX;
import com.fenretix.common.utils.extentions.ObjectX;
import com.fenretix.common.utils.extentions.ViewX;
import com.fenretix.common.utils.function.Consumer;
import com.fenretix.sdk.wepay.R;
import com.fenretix.sdk.wepay.features.SmsAuthCodeCoolTimePresenter;
import com.fenretix.sdk.wepay.net.bean.Status;
import com.fenretix.sdk.wepay.kernel.biz.BizStream;
import com.fenretix.sdk.wepay.core.meta.CertStatus;
import com.fenretix.sdk.wepay.kernel.biz.bo.EvokeBO;
import com.fenretix.sdk.wepay.kernel.biz.bo.UserBO;
import com.fenretix.sdk.wepay.platform.Alert2ChooseDialog;
import com.fenretix.sdk.wepay.platform.app.FindViewById;
import com.fenretix.sdk.wepay.platform.app.WbxBizBaseAppCompatActivity;
import com.fenretix.sdk.wepay.platform.app.delegate.ScanField;
import com.fenretix.sdk.wepay.platform.function.TextWatcherAdapter;
import com.fenretix.sdk.wepay.platform.mvp.annotations.InjectPresenter;
import com.fenretix.sdk.wepay.widget.ClearEditTextView;
import com.fenretix.sdk.wepay.widget.FormatNumberByIdentificationNumber;

import java.util.Locale;

import wbx.core.AuthenticationPresenterApi;
import wbx.core.BizFailure;
import wbx.core.LoadingView;
import wbx.core.ProgressPresenter;
import wbx.core.ResultCallback;

/**
 * 实名认证界面
 */
@ScanField
@InjectPresenter({AuthenticationPresenter.class, SmsAuthCodeCoolTimePresenter.class})
public class AuthenticationActivity extends WbxBizBaseAppCompatActivity implements LoadingView, ViewX.OnClickRestrictedListener {
    public static final int DEFAULT_INDEX = 0;
    @FindViewById(value = "mobile")
    private TextView mMobilePhoneNumberTv;
    @FindViewById(value = "webox_edit_authentication_num")
    private ClearEditTextView mIdentificationNumberEdit;
    @FindViewById(value = "webox_edit_authentication_msgCode")
    private ClearEditTextView mSmsVerificationCodeEdit;
    @FindViewById(value = "webox_btn_authentication_send")
    private Button mFetchSmsCodeBtn;
    @FindViewById(value = "webox_btn_authentication_install")
    private Button mSubmitBtn;
    // Both presenters are resolved in onCreate from the set injected on the class. presenter holds
    // the form state and makes the network calls; smsCoolTimePresenter owns the SMS countdown.
    public ProgressPresenter smsCoolTimePresenter;
    public AuthenticationPresenterApi presenter;

    // Reports the update outcome through onFailure rather than onSuccess. It wraps Status.SUCCESS
    // and a CodeFailure built from the current biz code with an empty message.
    private void sendSuccessResult(ResultCallback bizHandleResultListener) {
        bizHandleResultListener.onFailure(new BizFailure.UnknownFailure(Status.SUCCESS, new BizFailure.CodeFailure(getWbxBizBundleActivityDelegate().getBiz().getCode(), "")));
    }

    @Override
    public void onBackPressed() {
        // The secondary biz stream is reset to EMPTY before a CancelFailure with the current biz
        // code is reported. The activity is not finished here and super is not called, so back
        // only reports the cancellation.
        getWbxBizBundleActivityDelegate().getBizStream().secondary = BizStream.EMPTY;
        getWbxBizActivityDelegate().getBizHandleResultListener().onFailure(new BizFailure.UnknownFailure(new BizFailure.CancelFailure(getWbxBizBundleActivityDelegate().getBiz().getCode(), getString(R.string.wbx_sdk_biz_user_canceled_authentication_hint))));
    }

    /***
     * 处理业务结果
     */
    private void dispatchBizResult(String ignored) {
        ResultCallback bizHandleResultListener;
        Consumer<ResultCallback> consumer;
        // The callback is chosen by certificate status. UPDATE goes through sendSuccessResult,
        // which calls onFailure carrying a success status; any other status calls onSuccess.
        if (getWbxBizBundleActivityDelegate().getBiz().getEvoke().getCertStatus() == CertStatus.UPDATE) {
            bizHandleResultListener = getWbxBizActivityDelegate().getBizHandleResultListener();
            consumer = this::sendSuccessResult;
        } else {
            bizHandleResultListener = getWbxBizActivityDelegate().getBizHandleResultListener();
            consumer = ResultCallback::onSuccess;
        }
        ObjectX.safeRun(bizHandleResultListener, consumer);
    }

    /***
     * 更新发送验证的按钮倒计时
     */
    private void updateSendButton(boolean buttonEnable, int time) {
        // The button is enabled when the caller asks for it or when time is negative; the
        // presenter passes -1 after a send failure. Example: (false, 42) disables it and shows
        // "42s", while (true, 0) or (false, -1) enables it with the resend label.
        mFetchSmsCodeBtn.setEnabled(buttonEnable || 0 > time);
        if (buttonEnable || 0 > time) {
            mFetchSmsCodeBtn.setText(R.string.wbx_sdk_send_kaptcha_again);
        } else {
            mFetchSmsCodeBtn.setText(String.format(Locale.CHINA, "%ds", time));
        }
    }

    @Override
    public void showProgress(boolean buttonEnable, int time) {
        // The button update is posted through the UI handler, so presenter ticks can drive it
        // whatever thread they arrive on.
        AndroidX.runOnUiThread(getUIHandler(), () -> updateSendButton(buttonEnable, time));
    }

    /***
     * 更新提交按钮状态
     */
    public final void updateSubmitButtonState() {
        // Submit is enabled only when both fields are non-empty. No format or length is checked
        // here, and the presenter's submit repeats the emptiness checks.
        Editable idEdit = mIdentificationNumberEdit.getText();
        Editable msgCodeEdit = mSmsVerificationCodeEdit.getText();
        boolean buttonEnable = !TextUtils.isEmpty(idEdit) && !TextUtils.isEmpty(msgCodeEdit);
        getWbxBizActivityDelegate().setButtonWidgetDecorationByEnable(mSubmitBtn, buttonEnable);
    }

    @Override
    public int getLayoutResourcesId() {
        return R.layout.wbx_sdk_activity_authentication;
    }

    @Override
    public void hideLoading() {
        // Shows the certificate-installed confirmation dialog, and skips it if the activity is
        // already finishing. Confirming calls dispatchBizResult, which delivers the result to the
        // caller.
        if (!isFinishing()) {
            Alert2ChooseDialog client = new Alert2ChooseDialog();
            client.showMessage(this, getString(R.string.wbx_sdk_biz_cert_installed_successfully_hint), "", getString(R.string.wbx_sdk_sure));
            client.setOnConfirmClickListener(this::dispatchBizResult);
        }
    }

    @Override
    public void onClickRestricted(View view) {
        // Clicks are ignored entirely while the support-bar delegate disallows biz access.
        if (!getWbxSupportBarActivityDelegate().isAllowBizAccessing()) {
            return;
        }
        if (view == mFetchSmsCodeBtn) {
            // startCoolTime only registers the tick listener on the countdown presenter. The send
            // request follows it, and onSmsSent or onCaptchaSent registers the listener again once
            // the response arrives.
            presenter.startCoolTime();
            presenter.sendSms();
            updateSubmitButtonState();
        } else if (view == mSubmitBtn) {
            presenter.submit();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The pre-create check requires biz, evoke, getPlusBO() and getUserBO() all to be
        // non-null; onInitViewData relies on this when it reads the user BO without null checks.
        // Both presenter fields are assigned before super.onCreate runs.
        getWbxBizBundleActivityDelegate().setCheckBizEvokeBoOnActivityPreCreated(biz -> null != biz && null != biz.getEvoke() && null != biz.getEvoke().getPlusBO() && null != biz.getEvoke().getPlusBO().getUserBO());
        getWbxBizBundleActivityDelegate().setEnableBizProtectionOnActivityPreCreated(true);
        this.presenter = getPresenterAPI(AuthenticationPresenterApi.class);
        this.smsCoolTimePresenter = getPresenterAPI(ProgressPresenter.class);
        super.onCreate(savedInstanceState);
    }

    /***
     * 设置页面标签为实名认证
     * 为身份证输入框设置格式化过滤器
     */
    @Override
    public void onInitViewData(Bundle savedInstanceState) {
        super.onInitViewData(savedInstanceState);
        getWbxSupportBarActivityDelegate().getLabelTextView().setText(R.string.wbx_sdk_page_label_for_authentication);
        mIdentificationNumberEdit.setFilters(new InputFilter[]{new FormatNumberByIdentificationNumber(mIdentificationNumberEdit)});
        mFetchSmsCodeBtn.setText(R.string.wbx_sdk_fetch_sms_code);
        EvokeBO evokeBO = getWbxBizBundleActivityDelegate().getBiz().getEvoke();
        UserBO userBO = evokeBO.getPlusBO().getUserBO();
        mMobilePhoneNumberTv.setText(getString(R.string.wbx_sdk_accept_sms_code) + ":" + userBO.getMobileDesc());
        mIdentificationNumberEdit.setHint(getString(R.string.wbx_sdk_enter_hint) + userBO.getRealName() + getString(R.string.wbx_sdk_of_hint) + getString(R.string.wbx_sdk_id_number_hint));
        updateSubmitButtonState();
        // For INSTALL the countdown is reset and the tick listener is reattached. For other
        // statuses the listener is reattached only if a countdown is still running; otherwise the
        // method returns early.
        if (evokeBO.getCertStatus() == CertStatus.INSTALL) {
            smsCoolTimePresenter.resetCoolTime();
        } else if (!smsCoolTimePresenter.isCoolTimeRunning()) {
            return;
        }
        presenter.startCoolTime();
    }

    /***
     * 再次唤起基础操作
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A repeat evoke with INSTALL resets the countdown, reattaches the listener and clears any
        // SMS code already typed. Other statuses only reattach the listener to a countdown that is
        // still running.
        if (getWbxBizBundleActivityDelegate().getBiz().getEvoke().getCertStatus() == CertStatus.INSTALL) {
            smsCoolTimePresenter.resetCoolTime();
            presenter.startCoolTime();
            ObjectX.safeRun(mSmsVerificationCodeEdit.getText(), Editable::clear);
        } else if (smsCoolTimePresenter.isCoolTimeRunning()) {
            presenter.startCoolTime();
        }
    }

    /***
     * 编辑框移除改变事件
     * 停用按钮点击事件移除
     */
    @Override
    public void onPause() {
        super.onPause();
        // This removal mirrors onResume. Without it, each resume would add another copy of each
        // watcher, and every edit would update the presenter more than once.
        mIdentificationNumberEdit.removeTextChangedListener(identificationNumberWatcher);
        mSmsVerificationCodeEdit.removeTextChangedListener(smsCodeWatcher);
        ViewX.setOnClickRestrictedListener(null, mFetchSmsCodeBtn, mSubmitBtn);
    }

    /***
     * 编辑框添加文本变化监听
     * 启动按钮点击事件
     */
    @Override
    public void onResume() {
        super.onResume();
        mIdentificationNumberEdit.addTextChangedListener(identificationNumberWatcher);
        mSmsVerificationCodeEdit.addTextChangedListener(smsCodeWatcher);
        ViewX.setOnClickRestrictedListener(this, mFetchSmsCodeBtn, mSubmitBtn);
    }

    /***
     * 更新提交按钮状态和身份证信息
     */
    public final TextWatcherAdapter identificationNumberWatcher = new TextWatcherAdapter() {
        @Override
        public void afterTextChanged(Editable s) {
            // The button state is refreshed before the presenter stores the new text. The
            // presenter keeps its own stripped copy, which submit uses.
            updateSubmitButtonState();
            presenter.onIdNumberChanged(s);
        }
    };

    /***
     * 更新提交按钮状态和信息码信息
     */
    public final TextWatcherAdapter smsCodeWatcher = new TextWatcherAdapter() {
        @Override
        public void afterTextChanged(Editable s) {
            // The raw SMS code text is passed on. Submit reads the presenter's copy, not the
            // field.
            updateSubmitButtonState();
            presenter.onSmsCodeChanged(s);
        }
    };
}
