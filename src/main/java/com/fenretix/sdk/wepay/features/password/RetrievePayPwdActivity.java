/*
 * Hosts the identification-number form. A formatting input filter shapes the typed text, a text
 * watcher forwards each change to the InputPresenterApi presenter and re-evaluates the submit
 * button, and a restricted click on that button hands off to the presenter. The watcher and the
 * click listener are attached in onResume and removed in onPause, so input reaches the presenter
 * only while the screen is resumed. Back press reports a user cancellation to the biz result
 * listener.
 */
package com.fenretix.sdk.wepay.features.password;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.fenretix.common.utils.extentions.ViewX;
import com.fenretix.sdk.wepay.R;
import com.fenretix.sdk.wepay.platform.app.FindViewById;
import com.fenretix.sdk.wepay.platform.app.WbxBizBaseAppCompatActivity;
import com.fenretix.sdk.wepay.platform.app.delegate.ScanField;
import com.fenretix.sdk.wepay.platform.function.TextWatcherAdapter;
import com.fenretix.sdk.wepay.platform.mvp.annotations.InjectPresenter;
import com.fenretix.sdk.wepay.widget.ClearEditTextView;
import com.fenretix.sdk.wepay.widget.FormatNumberByIdentificationNumber;

import wbx.core.WbxViewApi;
import wbx.core.BizFailure;
import wbx.core.InputPresenterApi;

/**
 * Screen that collects an identification number and sends it for single-ID authentication to
 * retrieve the payment password. The submit button goes through presenter.authIdCardNo, which
 * validates the number and then sends the request.
 */
@InjectPresenter(RetrievePayPwdPresenter.class)
@ScanField
public class RetrievePayPwdActivity extends WbxBizBaseAppCompatActivity implements WbxViewApi, ViewX.OnClickRestrictedListener {

    @FindViewById("webox_edit_find_password")
    private ClearEditTextView mIdentificationNumberEdit;
    @FindViewById("webox_btn_verify")
    private Button mSubmitBtn;

    /**
     * Obtained in onCreate before super.onCreate runs. The text watcher and the click handler both
     * use it, and both are attached only from onResume, after it is set.
     */
    public InputPresenterApi presenter;


    @Override
    public void onInitViewData(Bundle savedInstanceState) {
        super.onInitViewData(savedInstanceState);
        getWbxSupportBarActivityDelegate().getLabelTextView().setText(R.string.wbx_sdk_title_retrieve_payment_password);
        mIdentificationNumberEdit.setFilters(new InputFilter[]{new FormatNumberByIdentificationNumber(mIdentificationNumberEdit)});
        updateSubmitButtonState();
    }

    /**
     * The button is enabled exactly when the field holds any text. A field of only spaces enables
     * the button, but the presenter strips spaces, so submitting it shows the empty-number toast.
     */
    private void updateSubmitButtonState() {
        getWbxBizActivityDelegate().setButtonWidgetDecorationByEnable(mSubmitBtn, !TextUtils.isEmpty(mIdentificationNumberEdit.getText()));
    }

    @Override
    public int getLayoutResourcesId() {
        return R.layout.wbx_sdk_activity_find_password;
    }

    /**
     * super.onBackPressed is never called, so the default finish does not run here. The
     * cancellation is reported as a CancelFailure wrapped in an UnknownFailure.
     */
    @Override
    public void onBackPressed() {
        // Notice: cancel
        getWbxBizActivityDelegate().getBizHandleResultListener().onFailure(
                new BizFailure.UnknownFailure(new BizFailure.CancelFailure(getWbxBizBundleActivityDelegate().getBiz().getCode(), getString(R.string.wbx_sdk_biz_callback_result_user_cancelled))));
    }

    @Override
    public void onClickRestricted(View v) {
        // A click while biz access is disallowed is dropped silently, with no message.
        if (!getWbxSupportBarActivityDelegate().isAllowBizAccessing()) {
            return;
        }
        presenter.authIdCardNo();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The protection flag and the presenter are both set before super.onCreate, so the base
        // creation already sees them.
        getWbxBizBundleActivityDelegate().setEnableBizProtectionOnActivityPreCreated(true);
        presenter = getPresenterAPI(InputPresenterApi.class);
        super.onCreate(savedInstanceState);
    }


    @Override
    public void onPause() {
        super.onPause();
        ViewX.setOnClickRestrictedListener(null, mSubmitBtn);
        mIdentificationNumberEdit.removeTextChangedListener(textWatcher);
    }

    @Override
    public void onResume() {
        super.onResume();
        ViewX.setOnClickRestrictedListener(this, mSubmitBtn);
        mIdentificationNumberEdit.addTextChangedListener(textWatcher);
    }


    public final TextWatcherAdapter textWatcher = new TextWatcherAdapter() {
        @Override
        public void afterTextChanged(Editable s) {
            updateSubmitButtonState();
            presenter.setInputText(s);
        }
    };
}
