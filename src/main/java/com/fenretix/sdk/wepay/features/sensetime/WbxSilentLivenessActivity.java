/*
 * Full-screen variant of the silent liveness screen: it inflates its layout, wires the back button
 * to cancel, and supplies the hint text, hint icon, camera preview and a 640×480 requested preview
 * size to the base class. Every status update first sets a fixed hint colour, and the visible area
 * reported for detection is that of the ellipse view.
 */
package com.fenretix.sdk.wepay.features.sensetime;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.Size;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenretix.common.utils.extentions.ViewX;
import com.fenretix.sdk.wepay.R;
import com.fenretix.sensetime.camera.SenseCameraPreview;
import com.fenretix.sensetime.merge.EhkFaceOcclusion;

public class WbxSilentLivenessActivity extends BaseWbxSilentLivenessActivity {
    public ImageView statusIcon = null;
    public ImageView ellipseView = null;
    public TextView noteText = null;

    @Override
    public TextView getStatusText() {
        return noteText;
    }

    @Override
    public ImageView getStatusIcon() {
        return statusIcon;
    }

    private void onBackClicked(View view) {
        // Back finishes with RESULT_CANCELED and no extras.
        setResult(Activity.RESULT_CANCELED);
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
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wbx_sdk_common_activity_liveness_silent);

        ViewX.setOnClickRestrictedListener(
                this::onBackClicked, findViewById(R.id.linkface_txt_back)
        );
        // noteText must be set here before any status update, since onStatusUpdate in this class
        // uses it without a null check.
        noteText = findViewById(R.id.linkface_txt_note);
        noteText.setText(R.string.wbx_sdk_common_tracking_missed);

        ellipseView = findViewById(R.id.iv_elliptic);
        findViewById(R.id.pb_loading);
        // Until this assignment getStatusIcon returns null.
        statusIcon = findViewById(R.id.img_notice);
        noteText.setText(R.string.wbx_sdk_common_tracking_missed);
        statusIcon.setImageResource(R.drawable.wbx_sdk_common_ic_notice_silent);
    }

    /**
     * Fills the given [Rect] with the visible area of the ellipse view
     *
     * @param localVisibleRect The rectangle to fill
     */
    @Override
    public void onLocalVisibleRect(Rect localVisibleRect) {
        ellipseView.getLocalVisibleRect(localVisibleRect);
    }

    /**
     * Shows the hint text in red, then updates the hint
     */
    @Override
    public void onStatusUpdate(int functionResult, EhkFaceOcclusion data1, int data2) {
        // The colour is set on every update, before the base class picks the text.
        noteText.setTextColor(Color.parseColor("#FF504D"));
        super.onStatusUpdate(functionResult, data1, data2);
    }
}
