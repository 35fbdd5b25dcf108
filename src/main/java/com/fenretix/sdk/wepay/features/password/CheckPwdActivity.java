/*
 * Asks for the payment password and sends the entered value to a VerifyPresenterApi for checking.
 * Before super.onCreate it requires the biz's evoke to carry a plus object and turns on biz
 * protection, then marks the window FLAG_SECURE. Title and message text depend on the evoke's
 * CheckPasswordType. The password callback is attached only while resumed, and after each
 * verification the presenter calls clearPassword. Back press reports a user-cancel failure to the
 * biz result listener instead of calling super.
 */
package com.fenretix.sdk.wepay.features.password;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import com.fenretix.sdk.wepay.R;
import com.fenretix.sdk.wepay.kernel.biz.bo.CheckPasswordType;
import com.fenretix.sdk.wepay.platform.app.FindViewById;
import com.fenretix.sdk.wepay.platform.app.WbxBizBaseAppCompatActivity;
import com.fenretix.sdk.wepay.platform.app.delegate.ScanField;
import com.fenretix.sdk.wepay.platform.mvp.annotations.InjectPresenter;
import com.fenretix.sdk.wepay.widget.FenretixPasswordInputView;

import wbx.core.BizFailure;
import wbx.core.PrivateKeyStore;
import wbx.core.VerifyPresenterApi;
import wbx.core.WbxViewApi;

@ScanField
@InjectPresenter(CheckPwdPresenter.class)
public class CheckPwdActivity extends WbxBizBaseAppCompatActivity implements WbxViewApi, FenretixPasswordInputView.OnGeneratePasswordCallback {

    public VerifyPresenterApi presenter;
    @FindViewById("webox_checkPwd_pwd_input")
    private FenretixPasswordInputView mPasswordInputView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The biz passes only if it, its evoke and the evoke's plus object are all non-null.
        getWbxBizBundleActivityDelegate().setCheckBizEvokeBoOnActivityPreCreated(biz -> biz!=null && biz.getEvoke()!=null && biz.getEvoke().getPlusBO()!=null);
        getWbxBizBundleActivityDelegate().setEnableBizProtectionOnActivityPreCreated(true);
        presenter = getPresenterAPI(VerifyPresenterApi.class);
        super.onCreate(savedInstanceState);
        // FLAG_SECURE keeps the window contents out of screenshots and non-secure displays.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
    }

    @Override
    public int getLayoutResourcesId() {
        return R.layout.wbx_sdk_activity_check_pwd;
    }

    @Override
    public void onInitViewData(Bundle savedInstanceState) {
        super.onInitViewData(savedInstanceState);
        CheckPasswordType checkPwdType = getWbxBizBundleActivityDelegate().getBiz().getEvoke().getCheckPwdType();
        //根据不同的业务设置title
        String title = checkPwdType == CheckPasswordType.BIND_BANK_CARD ||
                checkPwdType == CheckPasswordType.UNBIND_BANK_CARD ? "" : getString(R.string.wbx_sdk_title_identity_authentication);
        getWbxSupportBarActivityDelegate().getLabelTextView().setText(title);
        mPasswordInputView.setWalletId(PrivateKeyStore.Holder.instance.getPair().getWalletId());
        // UNKNOWN shows only the enter-password hint. Any other type appends ", " and the
        // verify-identity hint.
        String msg = checkPwdType == CheckPasswordType.UNKNOWN ?  getString(R.string.wbx_sdk_hint_please_enter_payment_password) :
                getString(R.string.wbx_sdk_hint_please_enter_payment_password) + "," + getString(R.string.wbx_sdk_hint_verify_your_identity);
        mPasswordInputView.setTitleText(checkPwdType.getFunDesc());
        mPasswordInputView.setMessageText(msg);
    }

    @Override
    public void onBackPressed() {
        getWbxBizActivityDelegate().getBizHandleResultListener().onFailure(new BizFailure.UnknownFailure(new BizFailure.CancelFailure(getWbxBizBundleActivityDelegate().getBiz().getCode(),getString(R.string.wbx_sdk_biz_callback_result_user_cancelled))));
    }

    @Override
    public void onGenerate(View v, String generateData) {
        // clearPassword is the Blocker that the presenter runs once the check has finished,
        // whether it passed or failed.
        presenter.verifyWithCallback(generateData,this::clearPassword);
    }


    @Override
    public void onPause() {
        super.onPause();
        mPasswordInputView.setOnGeneratePasswordCallback(null);
    }

    @Override
    public void onResume() {
        super.onResume();
        mPasswordInputView.setOnGeneratePasswordCallback(this);
    }
    /**
     * Empties the field and also drops the keyboard cache, so the entered digits do not remain
     * after a check.
     */
    private void clearPassword() {
        mPasswordInputView.setPassword("");
        mPasswordInputView.disposePasswordKeyboardCache();
    }
}
