/*
 * Runs the silent liveness screen on the front camera. It lays out the preview, a guidance text
 * and icon, and an ellipse whose visible area becomes the detection region. The SDK listener turns
 * status callbacks into prompts, and turns terminal callbacks into activity results followed by
 * finish. previewActive lets frames through from onInitialized until any terminal callback or
 * pause. On success, a copy of the first image goes to CapturedImage.imageData and is saved as the
 * user's portrait.
 */
package com.fenretix.sdk.wepay.other.liveness.silent;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenretix.sdk.wepay.R;
import com.fenretix.common.utils.extentions.ObjectX;
import com.fenretix.sdk.wepay.base.extentions.ViewKt;
import com.fenretix.sensetime.camera.SenseCameraPreview;
import com.fenretix.sensetime.Sensetime;
import com.fenretix.sensetime.liveness.OnProxyLivenessListener;
import com.fenretix.sensetime.merge.EhkFaceOcclusion;
import com.sensetime.senseid.sdk.liveness.silent.common.type.ResultCode;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import kotlin.Unit;

import p.a.y.e.a.s.e.wbx.p.CapturedImage;

import wbx.core.LivenessResultMapper;
import p.a.y.e.a.s.e.wbx.p.LivenessCamera;

public class WbxSilentLivenessActivity extends BaseWbxCameraActivity {

    @Override
    public OnProxyLivenessListener createLivenessListener() {
        return new OnProxyLivenessListener() {

            @Override
            public void onInitialized() {
                // From here on, onPreviewFrame forwards frames to the SDK.
                previewActive = true;
            }

            @Override
            public void onError(ResultCode code) {
                previewActive = false;
                // The SDK code is mapped to an activity result code by LivenessResultMapper.
                setResult(LivenessResultMapper.toActivityResult(code));
                finish();
            }

            @Override
            public void onDetectOver(ResultCode code, byte[] scene, List images, Rect faceRect) {
                previewActive = false;

                // The first image is decoded and saved as a portrait whenever it exists, even when
                // the code reports failure.
                if (images != null && !images.isEmpty()) {
                    Bitmap bitmap = BitmapFactory.decodeByteArray((byte[]) images.get(0), 0,
                            ((byte[]) images.get(0)).length);
                    ObjectX.safeRun(sensetime, stm -> {
                        saveUserLivenessPortrait(bitmap, stm);
                    });
                }

                // Any code other than the enum's first constant is treated as a failure and mapped
                // to a result. The first constant yields RESULT_OK.
                if (code.ordinal() != 0) {
                    setResult(LivenessResultMapper.toActivityResult(code));
                } else {
                    setResult(Activity.RESULT_OK);
                    // The image is published only if a face rectangle was also reported; the copy
                    // keeps CapturedImage.imageData from sharing the SDK's array.
                    if (images != null && !images.isEmpty() && faceRect != null) {
                        byte[] image = (byte[]) images.get(0);
                        CapturedImage.imageData = Arrays.copyOf(image, image.length);
                    }
                }
                finish();
            }

            @Override
            public void onFailure(ResultCode code, byte[] scene, List images, List<Rect> faceRects,
                                  String extrasJSON, int livenessViewResult, int resultCode) {
                previewActive = false;
                setResult(LivenessResultMapper.toActivityResult(code));
                finish();
            }

            @Override
            public void onSuccess(byte[] scene, List<byte[]> images, List<Rect> faceRects, String extrasJSON,
                                  int livenessViewResult, int resultCode) {
                // The list form is forwarded as ResultCode.OK, with the first face rectangle or
                // null when none were reported.
                onDetectOver(ResultCode.OK, scene, images, faceRects != null && !faceRects.isEmpty() ? faceRects.get(0)
                        : null);
            }

            @Override
            public void onFaceStatusChanged(int faceResultCodeType, EhkFaceOcclusion occlusion,
                                            int pictureDistanceClassType, int actionShow) {
                // The distance class is passed on, while actionShow is not used.
                onStatusUpdate(faceResultCodeType, occlusion, pictureDistanceClassType);
            }

            @Override
            public void onStatusUpdate(int statusCode, EhkFaceOcclusion faceOcculsion, int pictureDistanceCode) {
                // Every prompt is drawn in the same red.
                noteText.setTextColor(Color.parseColor("#FF504D"));

                // The checks run in priority order. Lost tracking (1) comes first, then too close
                // (distance -1), out of bounds (2), occlusion (3), and otherwise too far (distance
                // 1) or still detecting.
                if (statusCode == 1) {
                    noteText.setText(R.string.wbx_sdk_common_tracking_missed);
                    noticeIcon.setImageResource(R.drawable.wbx_sdk_common_ic_notice_silent);
                } else if (pictureDistanceCode == -1) {
                    noteText.setText(R.string.wbx_sdk_common_face_too_close);
                    noticeIcon.setImageResource(R.drawable.wbx_sdk_common_ic_closeto_silent);
                } else if (statusCode == 2) {
                    noteText.setText(R.string.wbx_sdk_common_tracking_out_of_bound);
                    noticeIcon.setImageResource(R.drawable.wbx_sdk_common_ic_notice_silent);
                } else if (statusCode == 3) {
                    // Only parts whose occlusion state is 2 are listed. When eyes and mouth are
                    // covered, the text is the eye string, "、" and the mouth string, inserted into
                    // the covered template. faceOcculsion must be non-null in this branch.
                    StringBuilder stringBuilder = new StringBuilder();

                    boolean flag = false;

                    if (faceOcculsion.getBrowOcclusionState() == 2) {
                        stringBuilder.append(getString(R.string.wbx_sdk_common_tracking_covered_brow));
                        flag = true;
                    }

                    if (faceOcculsion.getEyeOcclusionState() == 2) {
                        if (flag) {
                            stringBuilder.append("、");
                        }
                        stringBuilder.append(getString(R.string.wbx_sdk_common_tracking_covered_eye));
                        flag = true;
                    }

                    if (faceOcculsion.getNoseOcclusionState() == 2) {
                        if (flag) {
                            stringBuilder.append("、");
                        }
                        stringBuilder.append(getString(R.string.wbx_sdk_common_tracking_covered_nose));
                        flag = true;
                    }

                    if (faceOcculsion.getMouthOcclusionState() == 2) {
                        if (flag) {
                            stringBuilder.append("、");
                        }
                        stringBuilder.append(getString(R.string.wbx_sdk_common_tracking_covered_mouth));
                        flag = true;
                    }

                    noteText.setText(getString(R.string.wbx_sdk_common_tracking_covered, stringBuilder.toString()));
                    noticeIcon.setImageResource(R.drawable.wbx_sdk_common_ic_notice_silent);
                } else {
                    if (pictureDistanceCode == 1) {
                        noteText.setText(R.string.wbx_sdk_common_face_too_far);
                        noticeIcon.setImageResource(R.drawable.wbx_sdk_common_ic_faraway_silent);
                    } else {
                        noteText.setText(R.string.wbx_sdk_common_detecting);
                        noticeIcon.setImageResource(R.drawable.wbx_sdk_common_ic_detection_silent);
                    }
                }
            }

            @Override
            public void onOnlineCheckBegin() {

            }

            /**
             * The single-image forms go the way of the list forms above.
             */
            @Override
            public void onSuccess(byte[] image, String livenessId, int brightness, int resultCode) {
                // This form reports no face rect, so the captured image is published here.
                CapturedImage.imageData = Arrays.copyOf(image, image.length);
                // faceRects is passed as null, so onDetectOver does not publish the image a second
                // time.
                onSuccess(image, Collections.singletonList(image), null, livenessId, brightness, resultCode);
            }

            @Override
            public void onFailure(ResultCode code, String livenessId, int brightness, int resultCode) {
                // The single-image failure carries no scene, images or rectangles. livenessId is
                // passed as the extras string.
                onFailure(code, null, null, null, livenessId, brightness, resultCode);
            }

            private void saveUserLivenessPortrait(Bitmap bitmap, Sensetime sensetime) {
                sensetime.saveUserLivenessPortrait(WbxSilentLivenessActivity.this, bitmap);
            }
        };
    }

    @Override
    public LivenessCamera getDetector() {
        // Built on first use and cached in detector. The front camera is requested at 260x260.
        if (null == detector) {
            detector = new LivenessCamera.Builder(this)
                    .setFacing(Camera.CameraInfo.CAMERA_FACING_FRONT)
                    .camera;
            detector.requestedWidth = 260;
            detector.requestedHeight = 260;
        }
        return detector;
    }

    @Override
    public SenseCameraPreview getCameraPreview() {
        // The view is looked up on every call, so this only works after setContentView.
        return findViewById(R.id.camera_preview);
    }

    @Override
    public void onPermissionDenied() {
        // Result code 2 marks missing permissions. It is set before the base class finishes the
        // page.
        setResult(2);
    }

    /**
     * 构建ui相关对象
     */
    private void initViews() {
        noteText = findViewById(R.id.linkface_txt_note);
        noteText.setText(R.string.wbx_sdk_common_tracking_missed);
        ellipticView = findViewById(R.id.iv_elliptic);
        findViewById(R.id.pb_loading);
        noticeIcon = findViewById(R.id.img_notice);
        noteText.setText(R.string.wbx_sdk_common_tracking_missed);
        noticeIcon.setImageResource(R.drawable.wbx_sdk_common_ic_notice_silent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.wbx_sdk_common_activity_liveness_silent);

        //设置返回按钮监听
        ViewKt.singleClick(findViewById(R.id.linkface_txt_back), 600L, this::onBackClicked);

        // The guidance text and icon start in the lost-tracking state until the SDK reports a
        // status.
        initViews();

        // The activity receives the preview's start notifications, including onExit.
        getCameraPreview().setStartListener(this);
    }

    @Override
    public void fillPreviewRect(Rect rect) {
        // The default region is replaced by the ellipse view's visible rectangle in its own local
        // coordinates.
        ellipticView.getLocalVisibleRect(rect);
    }

    @Override
    public void onExit() {
        // Result code 3 marks an exit reported by the preview. finish is skipped if the page is
        // already finishing.
        setResult(3);
        if (!isFinishing()) {
            finish();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the foreground ends the session: frames stop, the result is set to
        // RESULT_CANCELED and the page finishes unless it is already finishing.
        previewActive = false;
        setResult(Activity.RESULT_CANCELED);
        if (!isFinishing()) {
            finish();
        }
    }

    private Unit onBackClicked(View view) {
        finish();
        // The function type expects Unit, and the caller does not use the returned value.
        return null;
    }

    /**
     * Its visible area defines the region sent with each frame.
     */
    public ImageView ellipticView = null;
    /**
     * onStatusUpdate changes this icon together with noteText.
     */
    public ImageView noticeIcon = null;

    public TextView noteText = null;

    /**
     * Lazily set by getDetector. The base lifecycle methods reach it only through that getter.
     */
    public LivenessCamera detector;
}
