/*
 * Alert dialog that shows two messages with retry and cancel buttons. onCreate inflates the layout
 * and finds the buttons; onStart attaches the restricted click listener and onStop detaches it, so
 * clicks are handled only while the dialog is shown. A click on either button passes its action to
 * ObjectX.safeRun with the matching runner, then dismisses.
 */
package wbx.core;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.fenretix.common.utils.extentions.ObjectX;
import com.fenretix.common.utils.extentions.ViewX;
import com.fenretix.common.utils.function.Consumer;
import com.fenretix.sdk.wepay.R;

/**
 * <p>Description: 人脸识别结果</p>
 */

public class FaceResultDialog extends AlertDialog implements ViewX.OnClickRestrictedListener {

    public final String message;
    public final String subMessage;

    /**
     * Each action receives this dialog as its argument when its button is clicked.
     */
    public final Consumer<AlertDialog> retryAction;
    public final Consumer<AlertDialog> cancelAction;

    public TextView retryButton;
    public TextView cancelButton;

    public FaceResultDialog(Context context,
                            String message, String subMessage,
                            Consumer<AlertDialog> retryAction,
                            Consumer<AlertDialog> cancelAction) {
        super(context);
        this.retryAction = retryAction;
        this.cancelAction = cancelAction;
        this.message = message;
        this.subMessage = subMessage;
    }

    private void runRetry(Consumer<AlertDialog> then) {
        then.accept(this);
    }

    private void runCancel(Consumer<AlertDialog> then) {
        then.accept(this);
    }

    @Override
    public void onClickRestricted(View v) {
        // Buttons are matched by identity against the views found in onCreate; a click on any
        // other view only dismisses.
        if (retryButton == v) {
            ObjectX.safeRun(retryAction, this::runRetry);
        } else if (cancelButton == v) {
            ObjectX.safeRun(cancelAction, this::runCancel);
        }
        // Dismissal happens after the action has run, for both buttons.
        dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wbx_sdk_dialog_face_result);
        ((TextView) findViewById(R.id.dialog_face_result_msg)).setText(message);
        ((TextView) findViewById(R.id.dialog_face_result_msg2)).setText(subMessage);
        retryButton = findViewById(R.id.dialog_face_result_retry);
        cancelButton = findViewById(R.id.dialog_face_result_cancel);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Back presses and outside touches cannot close the dialog, so the user can close it only
        // through the two buttons.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        ViewX.setOnClickRestrictedListener(this, retryButton, cancelButton);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Removing the listener on stop drops its hold on the dialog while the dialog is not
        // shown.
        ViewX.setOnClickRestrictedListener(null, retryButton, cancelButton);
    }
}
