/*
 * Runs the screen where the user enters a bank card number and the account's phone number to bind
 * a card, with the cardholder name taken from the evoke user data and shown read-only. User input
 * and clicks go to the injected presenter through the PayView interface. Text watchers send each
 * edit to the presenter and re-check the submit button; they and the click listeners are attached
 * in onResume and removed in onPause, so events reach the presenter only while the screen is
 * resumed. The agreement checkbox keeps its state in a view tag, not a field. onActivityResult
 * handles both the scanner result and the return from the bind web page, and back press reports a
 * cancel failure to the biz result listener.
 */
package com.fenretix.sdk.wepay.features.bank;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.fenretix.common.utils.extentions.StringX;
import com.fenretix.common.utils.extentions.ViewX;
import com.fenretix.common.utils.function.Consumer;
import com.fenretix.sdk.wepay.R;
import com.fenretix.sdk.wepay.WbxSdkConstants;
import com.fenretix.sdk.wepay.kernel.biz.Biz;
import com.fenretix.sdk.wepay.kernel.biz.bo.CheckPasswordType;
import com.fenretix.sdk.wepay.platform.Alert2ChooseDialog;
import com.fenretix.sdk.wepay.platform.app.FindViewById;
import com.fenretix.sdk.wepay.platform.app.Navigation;
import com.fenretix.sdk.wepay.platform.app.WbxBizBaseAppCompatActivity;
import com.fenretix.sdk.wepay.platform.app.delegate.ScanField;
import com.fenretix.sdk.wepay.platform.function.TextWatcherAdapter;
import com.fenretix.sdk.wepay.platform.mvp.annotations.InjectPresenter;
import com.fenretix.sdk.wepay.widget.ClearEditTextView;
import com.fenretix.sdk.wepay.widget.FormatNumberByFourDigits;
import com.fenretix.sdk.wepay.widget.FormatNumberByPhoneNumber;

import wbx.core.BizFailure;
import wbx.core.PayView;
import wbx.core.WbxViewApi;

/**
 * 添加银行卡
 */
@ScanField
@InjectPresenter(AddBankCardPresenter.class)
public class AddBankCardActivity extends WbxBizBaseAppCompatActivity implements WbxViewApi, ViewX.OnClickRestrictedListener {

    /**
     * 银行卡录入控件
     */
    @FindViewById("webox_edit_add_bank_card_number")
    private ClearEditTextView mAddBankCardNumberEdit;
    /**
     * 开户手机号控件
     */
    @FindViewById("webox_edit_add_bank_phone")
    private ClearEditTextView mAddBankPhoneEdit;
    /**
     * 持卡人展示控件
     */
    @FindViewById("webox_edit_add_bank_name")
    private TextView mAddBankNameTv;
    /**
     * 用户协议按钮
     */
    @FindViewById("loan_agreement")
    private TextView mUserAgreementBtn;

    /**
     * 隐私协议按钮
     */
    @FindViewById("service_agreement")
    private TextView mPrivacyAgreementBtn;
    /**
     * 扫描按钮
     */
    @FindViewById("webox_bankcard_scanImageId")
    private ImageButton mBankCardScanImageBtn;
    /**
     * 协议勾选框
     */
    @FindViewById("iv_check")
    private ImageButton mCheckAgreementBtn;
    /**
     * 提交按钮
     */
    @FindViewById("webox_btn_add_bank_next")
    private Button mSubmitBtn;

    public static final int DEFAULT_INDEX = 0;

    @Override
    public int getLayoutResourcesId() {
        return R.layout.wbx_sdk_activity_add_bank;
    }

    /**
     * Handle to the injected presenter; the watchers, click handling and result routing all call
     * it.
     */
    public PayView presenterApi;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This predicate requires biz, evoke, plusBO, userBO and paymentAccountBO to be non-null.
        // onInitViewData reads the real name through that same chain and does no null checks of
        // its own.
        getWbxBizBundleActivityDelegate().setCheckBizEvokeBoOnActivityPreCreated(biz -> biz != null
            && biz.getEvoke() != null && biz.getEvoke().getPlusBO() != null
            && biz.getEvoke().getPlusBO().getUserBO() != null
            && biz.getEvoke().getPlusBO().getPaymentAccountBO() != null);
        getWbxBizBundleActivityDelegate().setEnableBizProtectionOnActivityPreCreated(true);
        presenterApi = getPresenterAPI(PayView.class);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onInitViewData(Bundle savedInstanceState) {
        super.onInitViewData(savedInstanceState);
        updateLabel();

        // The filter groups the card number in fours as it is typed; the presenter strips the
        // spaces again before storing it.
        mAddBankCardNumberEdit.setFilters(new InputFilter[]{new FormatNumberByFourDigits(mAddBankCardNumberEdit)});

        // The phone filter also inserts spaces, which setPhone removes, so the presenter's
        // 11-digit check counts digits only.
        mAddBankPhoneEdit.setFilters(new InputFilter[]{new FormatNumberByPhoneNumber(mAddBankPhoneEdit)});

        final String realName = getWbxBizBundleActivityDelegate().getBiz().getEvoke().getPlusBO().getUserBO().getRealName();
        mAddBankNameTv.setText(realName);

        // The agreement tag is unset on first display, so isAgreementChecked is false and the
        // button starts disabled.
        refreshSubmitButton();
    }

    public final TextWatcherAdapter cardNumberWatcher = new TextWatcherAdapter() {
        @Override
        public void afterTextChanged(Editable s) {
            refreshSubmitButton();
            // The button is refreshed first, then the raw Editable, spaces included, is handed to
            // the presenter for normalising.
            presenterApi.setCardNumber(s);
        }
    };


    public final TextWatcherAdapter phoneWatcher = new TextWatcherAdapter() {
        @Override
        public void afterTextChanged(Editable s) {
            refreshSubmitButton();
            presenterApi.setPhone(s);
        }
    };


    @Override
    public void onPause() {
        super.onPause();
        // Detaching here and re-attaching in onResume keeps the add and remove calls balanced, so
        // a watcher is never registered twice after a pause and resume.
        mAddBankCardNumberEdit.removeTextChangedListener(cardNumberWatcher);
        mAddBankPhoneEdit.removeTextChangedListener(phoneWatcher);
        ViewX.setOnClickRestrictedListener(null, mBankCardScanImageBtn,
            mCheckAgreementBtn, mUserAgreementBtn, mPrivacyAgreementBtn, mSubmitBtn);
    }

    @Override
    public void onResume() {
        super.onResume();
        mAddBankCardNumberEdit.addTextChangedListener(cardNumberWatcher);
        mAddBankPhoneEdit.addTextChangedListener(phoneWatcher);
        ViewX.setOnClickRestrictedListener(this, mBankCardScanImageBtn,
            mCheckAgreementBtn, mUserAgreementBtn, mPrivacyAgreementBtn, mSubmitBtn);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClickRestricted(View v) {
        // Every click is ignored while the support-bar delegate disallows biz access.
        if (!getWbxSupportBarActivityDelegate().isAllowBizAccessing()) {
            return;
        }
        // Request code 3 is the one onActivityResult matches to read the scanned card number.
        if (mBankCardScanImageBtn == v) {
            // 3: 扫描银行卡的请求码
            Navigation.goORCSourcePageForResult(this, 3);
        } else if (mCheckAgreementBtn == v) {
            // Toggles the tag; on the first tap the unset tag reads as false, so it becomes true
            // and the selected icon is shown.
            setCheckAgreement(!isAgreementChecked());
            mCheckAgreementBtn.setBackgroundResource(isAgreementChecked() ? R.drawable.wbx_sdk_icon_checkbox_selected : R.drawable.wbx_sdk_icon_checkbox_unselected);
            refreshSubmitButton();
        } else if (mUserAgreementBtn == v) {
            Navigation.goWebPage(this, "示例钱包用户服务协议",
                WbxSdkConstants.INSTANCE.getEnvironment().getServiceAgreementUrl());
        } else if (mPrivacyAgreementBtn == v) {
            Navigation.goWebPage(this, "示例钱包隐私政策",
                WbxSdkConstants.INSTANCE.getEnvironment().getPrivacyPolicyUrl());
        } else if (mSubmitBtn == v) {
            presenterApi.submitBindCard();
        }
    }

    /**
     * The button is enabled only when both fields are non-empty and the agreement is checked. For
     * example, card "6222 0000", empty phone, agreement checked gives disabled. Format is not
     * validated here; submitBindCard does that.
     */
    public final void refreshSubmitButton() {
        final Editable checkCardText = mAddBankCardNumberEdit.getText();
        final Editable accountText = mAddBankPhoneEdit.getText();
        final boolean isChecked = isAgreementChecked();
        final boolean enable = !TextUtils.isEmpty(checkCardText) && !TextUtils.isEmpty(accountText) && isChecked;
        getWbxBizActivityDelegate().setButtonWidgetDecorationByEnable(mSubmitBtn, enable);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 100: 从绑卡网页返回；3: 扫描银行卡返回
        if (100 == requestCode) {
            // Request 100 queries the bind result whatever the result code is, using the
            // bindCardId the presenter saved from the submit response.
            presenterApi.queryBindResult(getClass());
        } else if ((RESULT_OK == resultCode) && 3 == requestCode && data != null) {
            final String bankCardNumber = data.getStringExtra("BANK_CARD_NUMBER");
            // A missing extra becomes an empty string, and the number is regrouped in fours to
            // match the input filter's format.
            mAddBankCardNumberEdit.setText(StringX.formatNumberByFourDigits(StringX.orEmpty(bankCardNumber)));
        }

    }


    /**
     * The checked state is stored as a tag under a dedicated id, so it lives on the view rather
     * than in the activity.
     */
    public final void setCheckAgreement(Boolean value) {
        mCheckAgreementBtn.setTag(R.id.wbx_sdk_tag_check_agreement_state, value);
    }

    public final boolean isAgreementChecked() {
        final Object checked = mCheckAgreementBtn.getTag(R.id.wbx_sdk_tag_check_agreement_state);
        // A missing or non-Boolean tag counts as unchecked.
        return checked instanceof Boolean && (Boolean) checked;
    }

    @Override
    public void onBackPressed() {
        final Biz biz = getWbxBizBundleActivityDelegate().getBiz();
        final Consumer<String> consumer = s -> onBizCancelled(biz, s);
        // In the forget-payment-password flow, back cancels at once. In any other flow a
        // two-button dialog asks first, and only confirming cancels.
        if (biz.getEvoke().getCheckPwdType() != CheckPasswordType.FORGET_PAYMENT_PASSWORD) {
            final Alert2ChooseDialog dialog = new Alert2ChooseDialog();
            dialog.showMessage(this, getString(R.string.wbx_sdk_biz_give_up_bind_card_hint),
                getString(R.string.wbx_sdk_no), getString(R.string.wbx_sdk_yes));
            dialog.setOnConfirmClickListener(s -> notifyCancelled(consumer, s));
        } else {
            consumer.accept(getString(R.string.wbx_sdk_biz_callback_result_user_cancelled));
        }
    }


    /**
     * The dialog's argument is ignored; the fixed user-cancelled string is always passed on.
     */
    private void notifyCancelled(Consumer<String> consumer, String s) {
        consumer.accept(getString(R.string.wbx_sdk_biz_callback_result_user_cancelled));
    }

    private void onBizCancelled(Biz biz, String s) {
        // The cancel cause carries the biz code and message and is wrapped in an UnknownFailure
        // before going to the result listener.
        final BizFailure.CancelFailure cause = new BizFailure.CancelFailure(biz.getCode(), s);
        final BizFailure.UnknownFailure failure = new BizFailure.UnknownFailure(cause);
        getWbxBizActivityDelegate().getBizHandleResultListener().onFailure(failure);
    }

    public final void updateLabel() {
        final Biz biz = getWbxBizBundleActivityDelegate().getBiz();
        final String label;
        // The forget-password flow uses a fixed add-bank-card title; any other flow shows its biz
        // code's label.
        if (biz.getEvoke().getCheckPwdType() == CheckPasswordType.FORGET_PAYMENT_PASSWORD) {
            label = getString(R.string.wbx_sdk_page_label_for_add_bank_card);
        } else {
            label = biz.getCode().getLabel();
        }
        getWbxSupportBarActivityDelegate().getLabelTextView().setText(label);
    }
}
