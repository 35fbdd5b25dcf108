/*
 * Runs the set-payment-password screen. The password widget calls onGenerate with each completed
 * entry, and onGenerate either rejects an easy password, stores a first entry after a one-second
 * loading delay, resets on a mismatch, or submits a confirmed match through the AuthPresenter. The
 * delayed store goes through a main-looper Handler that onDestroy clears. Back press steps back
 * from confirmation to first entry, is ignored on the first entry of an AUTO_CHECK_CER stream, and
 * otherwise asks whether to give up.
 */
package com.fenretix.sdk.wepay.features.password;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.ActionBar;

import com.fenretix.common.utils.extentions.ObjectX;
import com.fenretix.common.utils.extentions.StringX;
import com.fenretix.common.utils.property.Lazy;
import com.fenretix.sdk.wepay.R;
import com.fenretix.sdk.wepay.WbxSdkConstants;
import com.fenretix.sdk.wepay.kernel.biz.FenretixBizCode;
import com.fenretix.sdk.wepay.platform.Alert2ChooseDialog;
import com.fenretix.sdk.wepay.platform.app.FindViewById;
import com.fenretix.sdk.wepay.platform.app.WbxBizBaseAppCompatActivity;
import com.fenretix.sdk.wepay.platform.app.delegate.ScanField;
import com.fenretix.sdk.wepay.platform.mvp.annotations.InjectPresenter;
import com.fenretix.sdk.wepay.widget.FenretixPasswordInputView;

import java.util.concurrent.TimeUnit;

import wbx.core.AuthPresenter;
import wbx.core.BizFailure;
import wbx.core.CertView;
import wbx.core.PrivateKeyStore;

/**
 * Two-step password entry. The first entry is stored through presenter.setPassword, and the second
 * must equal it before the presenter submits. An empty or null stored password means the screen is
 * on the first step.
 */
@InjectPresenter(SetupPwdPresenter.class)
@ScanField
public class SetupPwdActivity extends WbxBizBaseAppCompatActivity implements CertView, FenretixPasswordInputView.OnGeneratePasswordCallback {

    @FindViewById("webox_setPwd_pwd_input")
    public FenretixPasswordInputView mPasswordInputView;

    public AuthPresenter presenter;

    /**
     * Built on the first getValue call, which onGenerate reaches only for a first entry. onDestroy
     * checks isInitialized first, so it never builds a handler just to clear it.
     */
    public final Lazy<Handler> handler = new Lazy<>(() -> new Handler(Looper.getMainLooper()));

    private void configureActionBar(ActionBar actionBar) {
        // The up arrow is hidden for AUTO_CHECK_CER streams and shown for every other stream code.
        actionBar.setDisplayHomeAsUpEnabled(getWbxBizBundleActivityDelegate().getBizStream().streamCode != FenretixBizCode.AUTO_CHECK_CER);
    }

    @Override
    public void onBackPressed() {
        FenretixBizCode fenretixBizCode = getWbxBizBundleActivityDelegate().getBizStream().streamCode;
        // Cases, traced: on the confirmation step (stored password non-empty), back returns to
        // first entry for any stream. On the first entry of an AUTO_CHECK_CER stream, back does
        // nothing. Any other first entry falls through to the give-up dialog.
        if (!TextUtils.isEmpty(presenter.getPassword()) || fenretixBizCode == FenretixBizCode.AUTO_CHECK_CER) {
            if (TextUtils.isEmpty(presenter.getPassword())) {
                return;
            }
            refreshPasswordView();
            return;
        }

        getWbxFailureHandlerActivityDelegate().postShowAlertDialog(
                getString(R.string.wbx_sdk_whether_to_give_up_setting_password_hint),
                getString(R.string.wbx_sdk_no), getString(R.string.wbx_sdk_yes), this::bindConfirmDialog);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The evoke check accepts only a non-null biz carrying a non-null evoke. Like the
        // protection flag and the presenter, it is set before super.onCreate.
        getWbxBizBundleActivityDelegate().setCheckBizEvokeBoOnActivityPreCreated(biz -> biz != null && biz.getEvoke() != null);
        getWbxBizBundleActivityDelegate().setEnableBizProtectionOnActivityPreCreated(true);
        presenter = getPresenterAPI(AuthPresenter.class);
        super.onCreate(savedInstanceState);
        // Keep the password screen out of screenshots and the recents preview
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
    }

    /**
     * Puts the screen back on the first-entry step. Clearing the stored password last is what
     * makes the next onGenerate treat its input as a first entry.
     */
    public final void refreshPasswordView() {
        ObjectX.safeRun(getSupportActionBar(), this::configureActionBar);
        mPasswordInputView.setMessageText(getString(R.string.wbx_sdk_set_new_password_hint));
        mPasswordInputView.setWalletId(PrivateKeyStore.Holder.INSTANCE.getPair().getWalletId());
        mPasswordInputView.setTitleText(StringX.empty());
        mPasswordInputView.setPassword(StringX.empty());
        mPasswordInputView.disposePasswordKeyboardCache();
        presenter.setPassword(StringX.empty());
    }

    private void bindConfirmDialog(Alert2ChooseDialog dialog) {
        dialog.setOnConfirmClickListener(this::onGiveUpConfirmed);
    }

    private void onGiveUpConfirmed(String s) {
        getWbxBizActivityDelegate().getBizHandleResultListener().onFailure(
                new BizFailure.UnknownFailure(new BizFailure.CancelFailure(getWbxBizBundleActivityDelegate().getBiz().getCode(), getString(R.string.wbx_sdk_biz_callback_result_user_cancelled))));
    }

    /**
     * Runs one second after a first entry. It stores that entry, clears the input and the error,
     * prompts for confirmation, and shows the up arrow even for AUTO_CHECK_CER.
     */
    private void onPasswordSetDelayed(String password) {
        getWbxFailureHandlerActivityDelegate().handlerLoading(false);
        presenter.setPassword(password);
        mPasswordInputView.setErrorText("");
        mPasswordInputView.setPassword("");
        mPasswordInputView.setMessageText(getString(R.string.wbx_sdk_confirm_the_new_password_again_hint));
        mPasswordInputView.disposePasswordKeyboardCache();
        ObjectX.safeRun(getSupportActionBar(), (ActionBar it) -> it.setDisplayHomeAsUpEnabled(true));
    }

    private void clearKeyboardCache() {
        mPasswordInputView.disposePasswordKeyboardCache();
    }

    @Override
    public int getLayoutResourcesId() {
        return R.layout.wbx_sdk_activity_set_pwd;
    }

    /**
     * Called by the presenter after a failed submit. The presenter also nulls the stored password,
     * so the next entry starts over as a first entry, though the up arrow keeps its step-two
     * state.
     */
    @Override
    public void showCertError() {
        mPasswordInputView.setMessageText(getString(R.string.wbx_sdk_set_password_for_payment_verification_hint));
        mPasswordInputView.setPassword("");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handler.isInitialized()) {
            // Removes every pending message, including an onPasswordSetDelayed that has not run
            // yet, so it cannot touch the views after destruction.
            handler.getValue().removeCallbacksAndMessages(null);
        }
        handler.dispose();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The widget's callback is live only between onResume and onPause. A delayed store that is
        // already posted still runs while the screen is paused.
        mPasswordInputView.setOnGeneratePasswordCallback(null);
    }

    @Override
    public void onGenerate(View view, String password) {
        if (TextUtils.isEmpty(password)) {
            return;
        }
        // An easy password is refused whenever the global config disallows it, on either step. The
        // screen then resets to first entry with the easy-password error.
        if (mPasswordInputView.isEasyPassword() && !WbxSdkConstants.GlobalConfig.isAllowEasyPassword()) {
            presenter.setPassword(StringX.empty());
            mPasswordInputView.setErrorText(getString(R.string.wbx_sdk_easy_password_hint));
            mPasswordInputView.setPassword(StringX.empty());
            mPasswordInputView.setMessageText(getString(R.string.wbx_sdk_set_new_password_hint));
            mPasswordInputView.disposePasswordKeyboardCache();
            ObjectX.safeRun(getSupportActionBar(), (ActionBar it) -> it.setDisplayHomeAsUpEnabled(false));
            return;
        }

        if (TextUtils.isEmpty(presenter.getPassword())) {
            // First entry: loading stays up for one second before onPasswordSetDelayed stores it,
            // so the stored password is still empty during that wait.
            getWbxFailureHandlerActivityDelegate().handlerLoading(true);
            handler.getValue().postDelayed(() -> onPasswordSetDelayed(password),
                    TimeUnit.SECONDS.toMillis(1));
            return;
        }

        // Example: first entry 135790 is stored, and confirmation 135791 differs, so the stored
        // value is cleared and the user starts again. A confirmation of 135790 falls through to
        // submit.
        if (!password.equals(presenter.getPassword())) {
            presenter.setPassword(StringX.empty());
            mPasswordInputView.setErrorText(getString(R.string.wbx_sdk_please_enter_again_hint));
            mPasswordInputView.setPassword("");
            mPasswordInputView.setMessageText(getString(R.string.wbx_sdk_set_new_password_hint));
            mPasswordInputView.disposePasswordKeyboardCache();
            ObjectX.safeRun(getSupportActionBar(), (ActionBar it) -> it.setDisplayHomeAsUpEnabled(false));
            return;
        }

        presenter.setPassword(password);
        // The keyboard cache is disposed only when the presenter runs this blocker, after the
        // request ends.
        presenter.submitPassword(() -> clearKeyboardCache());
    }

    @Override
    public void onInitViewData(Bundle savedInstanceState) {
        super.onInitViewData(savedInstanceState);
        getWbxSupportBarActivityDelegate().getLabelTextView().setText(R.string.wbx_sdk_title_set_payment_password);
        refreshPasswordView();
    }

    @Override
    public void onResume() {
        super.onResume();
        mPasswordInputView.setOnGeneratePasswordCallback(this);
    }

}
