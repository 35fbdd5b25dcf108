/*
 * Bottom-anchored menu activity with usage-notes, close-pay-code and cancel buttons, and any click
 * finishes it. Only the close button sets RESULT_OK, which OwnPaycodeActivity, having started it
 * under request code 1122, turns into closing the pay code. The usage-notes button opens its web
 * page and then finishes as well.
 */
package com.fenretix.sdk.wepay.features.paycode;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;

import androidx.annotation.Nullable;

import com.fenretix.common.utils.extentions.ViewX;
import com.fenretix.sdk.wepay.R;
import com.fenretix.sdk.wepay.WbxSdkConstants;
import com.fenretix.sdk.wepay.platform.app.Navigation;

public class OwnPaycodeBottomDialogActivity extends Activity implements ViewX.OnClickRestrictedListener {

    public Button useDescButton;

    public Button closePaycodeButton;

    public Button cancelButton;

    @Override
    public void finish() {
        super.finish();
        // The slide-out exit animation runs on every finish, whichever button caused it.
        overridePendingTransition(0, R.anim.wbx_sdk_bottom_exit_anim);
    }

    @Override
    public void onClickRestricted(View view) {
        if (useDescButton == view) {
            Navigation.goWebPage(this, "使用说明", WbxSdkConstants.INSTANCE.getEnvironment().getDirectionsForUseUrl());
        } else if (closePaycodeButton == view) {
            setResult(Activity.RESULT_OK);
        }
        finish();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The enter animation is set before super.onCreate, ahead of the window appearing.
        overridePendingTransition(R.anim.wbx_sdk_bottom_enter_anim, 0);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wbx_sdk_activity_own_paycode_bottom);
        useDescButton = findViewById(R.id.useDescBtn);
        closePaycodeButton = findViewById(R.id.closePaycodeBtn);
        cancelButton = findViewById(R.id.cancel);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Click listeners are removed while paused and set again in onResume.
        ViewX.setOnClickRestrictedListener(null, useDescButton, closePaycodeButton, cancelButton);
    }

    @Override
    public void onResume() {
        super.onResume();
        ViewX.setOnClickRestrictedListener(this, useDescButton, closePaycodeButton, cancelButton);
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getWindow();
        // The window spans the full width, takes its content height and is pinned to the bottom of
        // the screen.
        window.getAttributes().width = ViewGroup.LayoutParams.MATCH_PARENT;
        window.getAttributes().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.getAttributes().gravity = Gravity.BOTTOM;
    }
}
