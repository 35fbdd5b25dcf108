/*
 * Shows the free-password agreement as a web consent dialog. It loads the agreement page from the
 * current environment's URL and shows a title and a 30-day checkbox hint. create() sends the
 * cancel and submit buttons to the two listeners it is given, and each listener gets the dialog
 * and a Boolean, which OwnPaycodeActivity passes on as its 30-day flag.
 */
package com.fenretix.sdk.wepay.features.paycode;

import android.content.Context;
import android.net.Uri;

import androidx.fragment.app.DialogFragment;

import com.fenretix.common.utils.function.Consumer1;
import com.fenretix.sdk.wepay.R;
import com.fenretix.sdk.wepay.WbxSdkConstants;
import com.fenretix.sdk.wepay.platform.app.impl.WbxWebAuthDialogFragment;

/**
 * 免密协议授权
 */
public class AuthFreePasswordWebDialog extends WbxWebAuthDialogFragment {
    public static DialogFragment create(
            Context context,
            Consumer1<DialogFragment, Boolean> authFreePwdConfirmedListener,
            Consumer1<DialogFragment, Boolean> authFreePwdDeclinedListener
    ) {
        // The cancel button ("let me think again") goes to the declined listener and the submit
        // button to the confirmed listener, with labels from the given context's string resources.
        WbxWebAuthDialogFragment dialog = new AuthFreePasswordWebDialog();
        dialog.setCancelListener(context.getString(R.string.wbx_sdk_tip_let_me_think_again), authFreePwdDeclinedListener)
                .setSubmitListener(context.getString(R.string.wbx_sdk_tip_agree_to_open), authFreePwdConfirmedListener);
        return dialog;
    }

    @Override
    public String getCheckboxHint() {
        return getResources().getString(R.string.wbx_sdk_tip_no_reminder_for_30_days);
    }

    @Override
    public String getTitle() {
        return getString(R.string.wbx_sdk_title_tip_pwd_free_auth_description);
    }

    @Override
    public Uri getUri() {
        return Uri.parse(WbxSdkConstants.INSTANCE.getEnvironment().getFreePasswordAgreementUrl());
    }
}
