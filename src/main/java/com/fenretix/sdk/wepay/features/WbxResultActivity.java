/*
 * Shows the result of a business flow: the evoke's result label, or a default success text when
 * that label is empty. Back and the finish button both end the flow by reporting success to the
 * business result listener instead of finishing the activity directly.
 */
package com.fenretix.sdk.wepay.features;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.fenretix.common.utils.extentions.ViewX;
import com.fenretix.sdk.wepay.R;
import com.fenretix.sdk.wepay.kernel.biz.BizStream;
import com.fenretix.sdk.wepay.platform.app.FindViewById;
import com.fenretix.sdk.wepay.platform.app.WbxBizBaseAppCompatActivity;
import com.fenretix.sdk.wepay.platform.app.delegate.ScanField;

@ScanField
public class WbxResultActivity extends WbxBizBaseAppCompatActivity implements ViewX.OnClickRestrictedListener {
    @FindViewById("content")
    private TextView mResultTv;

    @FindViewById("finish")
    private Button mSubmitBtn;

    @Override
    public void onBackPressed() {
        BizStream bizStream = getWbxBizBundleActivityDelegate().getBizStream();
        // Only a prepared stream copies its tertiary data into the secondary slot before success
        // is reported.
        if (bizStream.prepared) {
            bizStream.copyToSecondary(bizStream.tertiary);
        }

        getWbxBizActivityDelegate().getBizHandleResultListener().onSuccess();
    }

    @Override
    public int getLayoutResourcesId() {
        return R.layout.wbx_sdk_activity_result;
    }

    @Override
    public void onClickRestricted(View v) {
        onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Both settings are made before super.onCreate so they are in place for the creation
        // steps. The check requires a biz with an evoke, which onInitViewData dereferences.
        getWbxBizBundleActivityDelegate().setCheckBizEvokeBoOnActivityPreCreated(biz -> biz != null && biz.getEvoke() != null);
        getWbxBizBundleActivityDelegate().setEnableBizProtectionOnActivityPreCreated(true);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onInitViewData(Bundle savedInstanceState) {
        super.onInitViewData(savedInstanceState);
        String cashCounterResultLabel = getWbxBizBundleActivityDelegate().getBiz().getEvoke().getCashCounterResultLabel();
        mResultTv.setText(TextUtils.isEmpty(cashCounterResultLabel) ? getString(R.string.wbx_sdk_successful_operation_hint) : cashCounterResultLabel);
        getWbxBizActivityDelegate().setButtonWidgetDecorationByEnable(mSubmitBtn, true);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Clearing the listener while paused means only a foreground screen handles clicks;
        // onResume sets it again.
        ViewX.setOnClickRestrictedListener(null, mSubmitBtn);
    }

    @Override
    public void onResume() {
        super.onResume();
        ViewX.setOnClickRestrictedListener(this, mSubmitBtn);
    }
}
