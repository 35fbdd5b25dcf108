/*
 * Dialog-style variant of the silent liveness screen, started for a result through launch and
 * shown with its own layout. It supplies only a hint text view: no status icon and no visible-area
 * rectangle. Back and permission failure finish with codes 0 and 2 plus a CAUSE extra, and on
 * every resume the background turns transparent when the previous activity is
 * CheckoutCounterActivity.
 */
package com.fenretix.sdk.wepay.features.sensetime;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.Size;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.fenretix.common.utils.extentions.ObjectX;
import com.fenretix.common.utils.extentions.ViewX;
import com.fenretix.sdk.wepay.R;
import com.fenretix.sdk.wepay.features.payment.CheckoutCounterActivity;
import com.fenretix.sensetime.camera.SenseCameraPreview;

import wbx.core.ActivityContextManager;
import wbx.core.LivenessResultMapper;

public class WbxSilentLivenessDialog extends BaseWbxSilentLivenessActivity {


    public TextView noteText = null;

    @Override
    public void onResume() {
        super.onResume();
        // The previous activity is read on each resume, so the background choice follows whatever
        // ActivityContextManager reports at that moment.
        Activity activity = ActivityContextManager.Holder.INSTANCE.getPreviousActivity();

        ObjectX.safeRun(activity, this::applyTransparentBackground);
    }

    private void applyTransparentBackground(Activity activity) {
        // Only set transparent background on CheckoutCounterActivity
        if (!(activity instanceof CheckoutCounterActivity)) {
            return;
        }

        // Any other previous activity leaves the layout's own background unchanged.
        findViewById(R.id.slientRL).setBackgroundColor(ContextCompat.getColor(this, R.color.wbx_sdk_transparent));
    }

    public static void launch(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, WbxSilentLivenessDialog.class);
        // With CLEAR_TOP and SINGLE_TOP, an existing instance in the task has the activities above
        // it removed and is reused rather than a second one being created.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivityForResult(intent, requestCode);
    }

    private void onBackClicked(View view) {
        // Code 0 equals Activity.RESULT_CANCELED, so callers see a cancel, here with a CAUSE extra
        // attached.
        setResult(0, new Intent().putExtra("CAUSE", LivenessResultMapper.toMessageRes(0)));
        finish();
    }

    @Override
    public SenseCameraPreview getCameraPreviewView() {
        return findViewById(R.id.camera_preview);
    }

    @Override
    public Size getRequestedPreviewSize() {
        return new Size(640, 480);
    }

    @Override
    public TextView getStatusText() {
        return noteText;
    }

    @Override
    public ImageView getStatusIcon() {
        // Returns no icon, so the base class gets null for the icon on every status update.
        return null;
    }

    /**
     * Leaves the caller's rectangle unchanged.
     */
    @Override
    public void onLocalVisibleRect(Rect localVisibleRect) {

    }

    @Override
    public void onCheckPermissionFailure() {
        setResult(2, new Intent().putExtra("CAUSE", LivenessResultMapper.toMessageRes(2)));
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.wbx_sdk_common_activity_liveness_silent_dialog2);
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = Gravity.CENTER;

        noteText = findViewById(R.id.linkface_txt_note);
        noteText.setText(R.string.wbx_sdk_common_tracking_missed);
        noteText.setText(R.string.wbx_sdk_common_tracking_missed);

        ViewX.setOnClickRestrictedListener(
                this::onBackClicked, findViewById(R.id.linkface_txt_back)
        );
    }
}
