/*
 * Shows the ID card upload confirmation with one complete button. The button and the back key both
 * just finish the activity. Success is reported to the biz listener in onDestroy, and only when
 * the activity is finishing. The button listener is bound in onResume and removed in onPause.
 */
package com.fenretix.sdk.wepay.features.ocr;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.fenretix.common.utils.extentions.ViewX;
import com.fenretix.sdk.wepay.R;
import com.fenretix.sdk.wepay.platform.app.FindViewById;
import com.fenretix.sdk.wepay.platform.app.WbxBizBaseAppCompatActivity;
import com.fenretix.sdk.wepay.platform.app.delegate.ScanField;

@ScanField
public class OcrIdCardUploadResultActivity extends WbxBizBaseAppCompatActivity implements ViewX.OnClickRestrictedListener {

    /**
     * A constant equal to 0, assigned in the static initializer.
     */
    public static final int RESULT_NONE;

    static {
        RESULT_NONE = 0;
    }

    @FindViewById("upload_id_card_result_complete") private Button mSubmitBtn;

    @Override
    public int getLayoutResourcesId() {
        return R.layout.wbx_sdk_activity_upload_id_card_result;
    }

    @Override
    public void onBackPressed() {
        // Finishing here leads to onDestroy, which reports success, so back counts as completion
        // rather than cancel.
        finish();
    }

    @Override
    public void onClickRestricted(View v) {
        finish();
    }

    @Override
    public void onDestroy() {
        // Reporting from onDestroy means every exit, whether back, button or a system finish,
        // reports onSuccess; destruction for recreation does not. It runs before super.onDestroy,
        // which drops the listener.
        if (isFinishing()) {
            getWbxBizActivityDelegate().getBizHandleResultListener().onSuccess();
        }
        super.onDestroy();
    }

    @Override
    public void onInitViewData(Bundle savedInstanceState) {
        super.onInitViewData(savedInstanceState);
        getWbxSupportBarActivityDelegate().getLabelTextView().setText(R.string.wbx_sdk_title_ocr_id_card_upload_result);
        // The button is always shown enabled, since nothing on this screen must be filled in
        // first.
        getWbxBizActivityDelegate().setButtonWidgetDecorationByEnable(mSubmitBtn, true);
    }

    @Override
    public void onPause() {
        super.onPause();
        ViewX.setOnClickRestrictedListener(null, mSubmitBtn);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Bound only while resumed; any tap on the button finishes the activity.
        ViewX.setOnClickRestrictedListener(this, mSubmitBtn);
    }
}
