/*
 * Verifies the bound phone number with an SMS code, plus a card expiry date and security code when
 * the current payment needs CVV, before the presenter continues a card-binding or
 * forgotten-password flow. onCreate installs a precondition that the evoke, plus and current
 * payment objects exist. onInitViewData masks the phone number, starts or resumes the SMS
 * cool-down, and shows or hides the card fields. Text watchers and click listeners exist only
 * between onResume and onPause, and each text change re-evaluates the submit button through
 * dismissDialog. The cool-down presenter reports its countdown through showProgress.
 */
package com.fenretix.sdk.wepay.features.auth;

import android.app.AlertDialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenretix.common.utils.extentions.AndroidX;
import com.fenretix.common.utils.extentions.ViewX;
import com.fenretix.sdk.wepay.R;
import com.fenretix.sdk.wepay.features.SmsAuthCodeCoolTimePresenter;
import com.fenretix.sdk.wepay.kernel.biz.Biz;
import com.fenretix.sdk.wepay.core.biz.BindCardStatus;
import com.fenretix.sdk.wepay.kernel.biz.bo.CheckPasswordType;
import com.fenretix.sdk.wepay.kernel.biz.bo.EvokeBO;
import com.fenretix.sdk.wepay.platform.app.FindViewById;
import com.fenretix.sdk.wepay.platform.app.WbxBizBaseAppCompatActivity;
import com.fenretix.sdk.wepay.platform.app.delegate.ScanField;
import com.fenretix.sdk.wepay.platform.function.TextWatcherAdapter;
import com.fenretix.sdk.wepay.platform.mvp.annotations.InjectPresenter;
import com.fenretix.sdk.wepay.widget.ClearEditTextView;
import com.fenretix.sdk.wepay.widget.FormatDateByCreditCard;

import java.util.Locale;

import wbx.core.BizFailure;
import wbx.core.PaymentPresenter;
import wbx.core.PaymentView;
import wbx.core.ProgressPresenter;

@ScanField
@InjectPresenter({
        AuthPhoneNumberPresenter.class,
        SmsAuthCodeCoolTimePresenter.class})
public class AuthPhoneNumberActivity extends WbxBizBaseAppCompatActivity implements PaymentView, ViewX.OnClickRestrictedListener {

    @FindViewById("mobile")
    private TextView mMobileTv;
    @FindViewById("webox_edit_authentication_msg")
    private ClearEditTextView mSmsCodeEdit;
    @FindViewById("fetchSmsCode")
    private Button mFetchSmsCodeBtn;

    @FindViewById("layout_period_of_validity")
    private RelativeLayout mCreditCardEffectiveDateRl;
    @FindViewById("ic_period_of_validity_tip")
    private ImageView mCreditCardEffectiveDateTipBtn;
    @FindViewById("webox_edit_authentication_period_of_validity")
    private ClearEditTextView mCreditCardEffectiveDateEdit;

    @FindViewById("layout_security_code")
    private RelativeLayout mCreditCardSecurityCodeRl;
    @FindViewById("ic_security_code_tip")
    private ImageView mCreditCardSecurityCodeTipBtn;
    @FindViewById("webox_edit_authentication_security_code")
    private ClearEditTextView mCreditCardSecurityCodeEdit;

    @FindViewById("webox_btn_authentication_next")
    private Button mSubmitBtn;
    @FindViewById("tv_credit_card")
    private TextView mCreditCardTv;


    // Both presenters are looked up in onCreate, before super.onCreate, from the presenters
    // injected by the class annotation.
    public PaymentPresenter presenter;
    public ProgressPresenter coolTimePresenter;

    // When enable is true or sec is negative, the button is enabled and labelled for resending.
    // Otherwise it is disabled and shows the remaining seconds: sec 42 gives 42s.
    private void updateSendCodeButton(boolean enable, int sec) {
        mFetchSmsCodeBtn.setEnabled(enable || sec < 0);
        if (enable || sec < 0) {
            mFetchSmsCodeBtn.setText(R.string.wbx_sdk_send_kaptcha_again);
        } else {
            mFetchSmsCodeBtn.setText(String.format(Locale.CHINA, "%ds", sec));
        }
    }

    @Override
    public void showProgress(boolean enable, int sec) {
        // This may be called off the main thread, so the update is routed through the UI handler.
        AndroidX.runOnUiThread(getUIHandler(), () -> updateSendCodeButton(enable, sec));
    }

    // Each watcher first re-evaluates the submit button through dismissDialog, then forwards the
    // edited text to the presenter.
    public final TextWatcherAdapter smsCodeWatcher = new TextWatcherAdapter() {
        @Override
        public void afterTextChanged(Editable s) {
            dismissDialog();
            presenter.onCvvChanged(s);
        }
    };

    public final TextWatcherAdapter effectiveDateWatcher = new TextWatcherAdapter() {
        @Override
        public void afterTextChanged(Editable s) {
            dismissDialog();
            presenter.onCardNumberChanged(s);
        }
    };

    public final TextWatcherAdapter securityCodeWatcher = new TextWatcherAdapter() {
        @Override
        public void afterTextChanged(Editable s) {
            dismissDialog();
            presenter.onExpiryChanged(s);
        }
    };

    @Override
    public void onPause() {
        super.onPause();
        // Removing the watchers here and adding them in onResume keeps exactly one instance of
        // each attached. An add without its matching removal would fire a watcher twice per edit.
        mSmsCodeEdit.removeTextChangedListener(smsCodeWatcher);
        mCreditCardEffectiveDateEdit.removeTextChangedListener(effectiveDateWatcher);
        mCreditCardSecurityCodeEdit.removeTextChangedListener(securityCodeWatcher);
        ViewX.setOnClickRestrictedListener(null, mFetchSmsCodeBtn, mSubmitBtn,
                mCreditCardEffectiveDateTipBtn, mCreditCardSecurityCodeTipBtn);
    }

    @Override
    public void onResume() {
        super.onResume();
        mSmsCodeEdit.addTextChangedListener(smsCodeWatcher);
        mCreditCardEffectiveDateEdit.addTextChangedListener(effectiveDateWatcher);
        mCreditCardSecurityCodeEdit.addTextChangedListener(securityCodeWatcher);
        ViewX.setOnClickRestrictedListener(this, mFetchSmsCodeBtn, mSubmitBtn,
                mCreditCardEffectiveDateTipBtn, mCreditCardSecurityCodeTipBtn);
    }

    public final void showCvvTipDialog(String title, String tip, int img) {
        // show() installs the AlertDialog's own content, so setting the window content afterwards
        // replaces it with the tip layout.
        final AlertDialog dialog = new AlertDialog.Builder(AuthPhoneNumberActivity.this).create();
        dialog.show();
        Window window = dialog.getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setWindowAnimations(R.style.WbxSdkBottomAnimDialogStyle);
        window.setGravity(Gravity.CENTER);
        window.setContentView(View.inflate(this, R.layout.wbx_sdk_dialog_credit_cvv_tip, null));
        // Neither back nor an outside touch closes the dialog; only the dialog button dismisses
        // it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        TextView mTitleTv = window.findViewById(R.id.dialog_title);
        mTitleTv.setText(title);
        TextView mTipTv = window.findViewById(R.id.dialog_tip);
        mTipTv.setText(tip);
        ImageView mImg = window.findViewById(R.id.dialog_img);
        mImg.setImageResource(img);
        Button mBtn = window.findViewById(R.id.dialog_btn);
        getWbxBizActivityDelegate().setButtonWidgetDecorationByEnable(window.findViewById(R.id.dialog_btn), true);
        ViewX.setOnClickRestrictedListener(v -> dialog.dismiss(), mBtn);
    }

    @Override
    public int getLayoutResourcesId() {
        return R.layout.wbx_sdk_activity_authentication_phone;
    }


    @Override
    public void onBackPressed() {
        // Reports a cancel failure carrying the current biz code; super.onBackPressed is not
        // called here.
        getWbxBizActivityDelegate().getBizHandleResultListener().onFailure(
                new BizFailure.UnknownFailure(new BizFailure.CancelFailure(getWbxBizBundleActivityDelegate()
                        .getBiz().getCode(), getString(R.string.wbx_sdk_biz_user_canceled_authentication_hint))));
    }

    @Override
    public void onClickRestricted(View v) {
        if (!getWbxSupportBarActivityDelegate().isAllowBizAccessing()) {
            return;
        }
        // The fetch-code button calls fetchBindCardSmsCode only for the BIND_BANK_CARD type.
        if (v == mFetchSmsCodeBtn) {
            if (getWbxBizBundleActivityDelegate().getBiz().getEvoke().getCheckPwdType() == CheckPasswordType.BIND_BANK_CARD) {
                presenter.fetchBindCardSmsCode();
            } else {
                presenter.onBack();
            }
        } else if (v == mSubmitBtn) {
            Biz biz = getWbxBizBundleActivityDelegate().getBiz();
            EvokeBO evoke = biz.getEvoke();
            CheckPasswordType checkPasswordType = evoke.getCheckPwdType();
            BindCardStatus bindCardStatus = evoke.getPlusBO().getCurrentPaymentBO().getBindCardStatus();
            // && binds tighter than ||. The first branch therefore covers BIND_BANK_CARD with any
            // bind status, or FORGET_PAYMENT_PASSWORD with an UNBIND card. FORGET_PAYMENT_PASSWORD
            // with any other status reaches onNext, and every other type is reported as an error
            // failure.
            if (checkPasswordType == CheckPasswordType.BIND_BANK_CARD
                    || checkPasswordType == CheckPasswordType.FORGET_PAYMENT_PASSWORD && bindCardStatus == BindCardStatus.UNBIND) {
                presenter.onRefresh();
            } else if (checkPasswordType == CheckPasswordType.FORGET_PAYMENT_PASSWORD) {
                presenter.onNext();
            } else {
                getWbxFailureHandlerActivityDelegate()
                        .handleFailure(new BizFailure.ErrorFailure(biz.getCode(), "Not Found Check Password Type, type = " + checkPasswordType));
            }
        } else if (v == mCreditCardEffectiveDateTipBtn) {
            showCvvTipDialog(this.getString(R.string.wbx_sdk_validity_statement),
                    this.getString(R.string.wbx_sdk_validity_statement_tip),
                    R.drawable.wbx_sdk_bg_dialog_period_of_validity_tip);
        } else if (v == mCreditCardSecurityCodeTipBtn) {
            showCvvTipDialog(this.getString(R.string.wbx_sdk_safety_code_description),
                    this.getString(R.string.wbx_sdk_safety_code_description_tip),
                    R.drawable.wbx_sdk_bg_dialog_security_code_tip);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registered before super.onCreate, this check requires every object down to the current
        // payment to be non-null. onInitViewData, dismissDialog and onClickRestricted chain
        // through those objects without null checks.
        getWbxBizBundleActivityDelegate().setCheckBizEvokeBoOnActivityPreCreated(biz
                -> null != biz
                && null != biz.getEvoke()
                && null != biz.getEvoke().getPlusBO()
                && null != biz.getEvoke().getPlusBO().getCurrentPaymentBO());
        getWbxBizBundleActivityDelegate().setEnableBizProtectionOnActivityPreCreated(true);
        presenter = getPresenterAPI(PaymentPresenter.class);
        coolTimePresenter = getPresenterAPI(ProgressPresenter.class);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onInitViewData(Bundle initStateBundle) {
        super.onInitViewData(initStateBundle);
        getWbxSupportBarActivityDelegate().getLabelTextView().setText(R.string.wbx_sdk_title_verify_phone_number);
        EvokeBO evoke = getWbxBizBundleActivityDelegate().getBiz().getEvoke();
        String bindCardPhone = evoke.getPlusBO().getCurrentPaymentBO().getBindCardPhone();
        // The number is masked only when it is longer than 4 characters, keeping the first 3 and
        // last 4: 12345678901 becomes 123****8901.
        if (!TextUtils.isEmpty(bindCardPhone) && bindCardPhone.length() > 4) {
            mMobileTv.setText(new StringBuilder(getString(R.string.wbx_sdk_accept_sms_code))
                    .append(":").append(bindCardPhone.substring(0, 3))
                    .append("****")
                    .append(bindCardPhone.substring(bindCardPhone.length() - 4)));
        }
        CheckPasswordType checkPasswordType = evoke.getCheckPwdType();
        // Same precedence as in onClickRestricted. These flows reset the cool-down before
        // presenter.onStart, while other flows call onStart only while a cool-down is still
        // running.
        if (checkPasswordType == CheckPasswordType.BIND_BANK_CARD
                || checkPasswordType == CheckPasswordType.FORGET_PAYMENT_PASSWORD
                && evoke.getPlusBO().getCurrentPaymentBO().getBindCardStatus() == BindCardStatus.UNBIND) {
            coolTimePresenter.resetCoolTime();
            presenter.onStart();
        } else if (coolTimePresenter.isCoolTimeRunning()) {
            presenter.onStart();
        }

        boolean isBindCardCvv = evoke.getPlusBO().getCurrentPaymentBO().isBindCardCvv();
        if (isBindCardCvv) {
            ViewX.visible(mCreditCardTv, mCreditCardEffectiveDateRl, mCreditCardSecurityCodeRl);
            // The date filter is installed only when the card fields are shown.
            mCreditCardEffectiveDateEdit.setFilters(new InputFilter[]{new FormatDateByCreditCard(mCreditCardEffectiveDateEdit)});
        } else {
            ViewX.gone(mCreditCardTv, mCreditCardEffectiveDateRl, mCreditCardSecurityCodeRl);
        }
        // Sets the initial submit-button state from the fields' current text.
        dismissDialog();
    }

    @Override
    public void dismissDialog() {
        EvokeBO evoke = getWbxBizBundleActivityDelegate().getBiz().getEvoke();
        boolean isBind = evoke.getPlusBO().getCurrentPaymentBO().isBindCardCvv();
        // Submit is enabled when the SMS code is non-empty and, if CVV is required, when the date
        // and the security code are also non-empty. For example, with the code filled, CVV
        // required and the date empty, the button is disabled.
        boolean enable = !TextUtils.isEmpty(mSmsCodeEdit.getText())
                && (!isBind || ((!TextUtils.isEmpty(mCreditCardEffectiveDateEdit.getText())) && (!TextUtils.isEmpty(mCreditCardSecurityCodeEdit.getText()))));
        getWbxBizActivityDelegate().setButtonWidgetDecorationByEnable(mSubmitBtn, enable);
    }
}
