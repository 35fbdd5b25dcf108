/*
 * Bottom-sheet screen that confirms disabling a device certificate, either this device's own or
 * one picked from a list. The "SELF_DEVICES" extra, true when absent, picks the case for both the
 * tip text and the delete request. When it is false, a CertItemBean must arrive under "BEAN".
 * Confirming hands a device number to the presenter, whose callbacks close the screen with
 * RESULT_OK or 21 and the starting intent as data. Cancel just closes it.
 */
package com.fenretix.sdk.wepay.features.cert;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.Nullable;

import com.fenretix.common.utils.extentions.ViewX;
import com.fenretix.common.utils.property.Lazy;
import com.fenretix.sdk.wepay.R;
import com.fenretix.sdk.wepay.domain.bean.CertItemBean;
import com.fenretix.sdk.wepay.platform.app.WbxBaseActivity;
import com.fenretix.sdk.wepay.platform.app.delegate.WbxFailureHandlerActivityDelegate;
import com.fenretix.sdk.wepay.platform.app.delegate.WbxFailureHandlerActivityDelegateImpl;
import com.fenretix.sdk.wepay.platform.app.delegate.WbxFindViewActivityDelegateImpl;
import com.fenretix.sdk.wepay.platform.app.delegate.WbxMixinActivityDelegate;
import com.fenretix.sdk.wepay.platform.mvp.annotations.InjectPresenter;

import wbx.core.FailureHandlerView;
import wbx.core.PresenterContract;
import wbx.core.PrivateKeyStore;

@WbxMixinActivityDelegate({
        WbxFailureHandlerActivityDelegateImpl.class,
        WbxFindViewActivityDelegateImpl.class
})
@InjectPresenter(CertDisableBottomPresenter.class)
public class CertDisableBottomDialogActivity extends WbxBaseActivity implements FailureHandlerView, ViewX.OnClickRestrictedListener {

    public Button disableButton;
    public Button cancelButton;
    public TextView tipTextView;

    public PresenterContract presenter;

    // Defers the delegate lookup in createFailureDelegate until the first call to
    // getWbxFailureHandlerActivityDelegate; onDestroy disposes it.
    public final Lazy<WbxFailureHandlerActivityDelegate> failureDelegateLazy = new Lazy<>(this::createFailureDelegate);

    @Override
    public void onClickRestricted(View v) {
        if (disableButton == v) {
            // For this device the number comes from the local key store; for a listed device it
            // comes from the parcelled bean, so that case requires the "BEAN" extra.
            boolean isSelfCert = getIntent().getBooleanExtra("SELF_DEVICES", true);
            String deviceNo;
            if (isSelfCert) {
                deviceNo = PrivateKeyStore.Holder.INSTANCE.getDeviceNumber();
            } else {
                deviceNo = ((CertItemBean) getIntent().getParcelableExtra("BEAN")).getDeviceNo();
            }
            // The presenter runs the success blocker after a delete and the failure blocker only
            // for one specific result error code.
            presenter.deleteCert(isSelfCert, deviceNo, this::finishWithSuccess, this::finishWithFailure);
        } else if (cancelButton == v) {
            finish();
        }
    }

    private void finishWithSuccess() {
        // Returning the starting intent hands its extras back, so the list screen can read the
        // "POSITION" it sent and drop that row.
        setResult(RESULT_OK, getIntent());
        finish();
    }

    // Result code 21 tells the caller that the certificate has to be downloaded again
    private void finishWithFailure() {
        setResult(21, getIntent());
        finish();
    }

    @CallSuper
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, R.anim.wbx_sdk_bottom_exit_anim);
    }

    @Override
    public void onInitViewData(@Nullable Bundle savedInstanceState) {
        super.onInitViewData(savedInstanceState);
        // The tip puts the key store's device ID (own device) or the bean's description (listed
        // device) between the prefix and suffix strings.
        if (getIntent().getBooleanExtra("SELF_DEVICES", true)) {
            tipTextView.setText(getString(R.string.wbx_sdk_disable_tip_prefix) + PrivateKeyStore.Holder.INSTANCE.getDeviceId() + getString(R.string.wbx_sdk_disable_tip_suffix));
        } else {
            CertItemBean bean = getIntent().getParcelableExtra("BEAN");
            tipTextView.setText(getString(R.string.wbx_sdk_disable_tip_prefix) + bean.getDeviceDesc() + getString(R.string.wbx_sdk_disable_tip_suffix));
        }
    }

    @Override
    public int getLayoutResourcesId() {
        return R.layout.wbx_sdk_activity_cert_disable_bottom;
    }

    @Override
    public WbxFailureHandlerActivityDelegate getWbxFailureHandlerActivityDelegate() {
        return failureDelegateLazy.getValue();
    }

    private WbxFailureHandlerActivityDelegate createFailureDelegate() {
        return getDelegate(WbxFailureHandlerActivityDelegate.class);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        overridePendingTransition(R.anim.wbx_sdk_bottom_enter_anim, 0);
        // The presenter is fetched before super.onCreate. After it, the layout is set and views
        // are bound before onInitViewData, which needs tipTextView.
        presenter = getPresenterAPI(PresenterContract.class);
        super.onCreate(savedInstanceState);
        setContentView(getLayoutResourcesId());
        onInitView();
        onInitViewData(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        failureDelegateLazy.dispose();
    }

    @Override
    public void onInitView() {
        super.onInitView();
        disableButton = findViewById(R.id.disable_btn);
        cancelButton = findViewById(R.id.cancel);
        tipTextView = findViewById(R.id.tip_tv);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clicks are handled only while resumed; onPause removes the listener again.
        ViewX.setOnClickRestrictedListener(this, disableButton, cancelButton);
    }

    @Override
    public void onPause() {
        super.onPause();
        ViewX.setOnClickRestrictedListener(null, disableButton, cancelButton);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Full width, content height and bottom gravity place the window at the screen's bottom
        // edge like a sheet.
        getWindow().getAttributes().width = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().getAttributes().height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().getAttributes().gravity = Gravity.BOTTOM;
    }
}
