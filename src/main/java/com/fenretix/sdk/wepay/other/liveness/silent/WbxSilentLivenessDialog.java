/*
 * Runs a silent face liveness check in a dialog-styled activity. It shows guidance text while the
 * detector reports face status, then reports the outcome through the static
 * CallbackHolder.resultCallback. The overrides getCameraPreview, getDetector and
 * createLivenessListener supply the base class with the preview view, a front-camera detector and
 * the listener that does all result handling. When detection ends, the first captured image is
 * saved as a portrait and copied into CapturedImage, and the callback receives SUCCESS, FAIL or
 * INIT_FAIL; the back button sends CANCEL. If no callback is set, every detection ending finishes
 * with RESULT_CANCELED.
 */
package com.fenretix.sdk.wepay.other.liveness.silent;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.fenretix.sdk.wepay.R;
import com.fenretix.sdk.wepay.base.extentions.ContextKt;
import com.fenretix.common.utils.extentions.ObjectX;
import com.fenretix.sdk.wepay.base.extentions.ViewKt;
import com.fenretix.sdk.wepay.core.installer.FenretixContextHelper;
import com.fenretix.sensetime.camera.SenseCameraPreview;
import com.fenretix.sdk.wepay.platform.PaymentUI;
import com.fenretix.sensetime.Sensetime;
import com.fenretix.sensetime.liveness.OnProxyLivenessListener;
import com.fenretix.sensetime.merge.EhkFaceOcclusion;
import com.sensetime.senseid.sdk.liveness.silent.common.type.ResultCode;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import kotlin.Unit;

import p.a.y.e.a.s.e.wbx.p.CapturedImage;

import wbx.core.LivenessResultMapper;
import p.a.y.e.a.s.e.wbx.p.Detector;
import p.a.y.e.a.s.e.wbx.p.BizAcceptor;

/**
 * 静默活体检测
 */
public class WbxSilentLivenessDialog extends BaseWbxCameraActivity {

    /**
     * Passed as the duration argument to ContextKt.showToast for error messages in onError.
     */
    public static final int toastDuration = 0;

    /**
     * Built lazily by getDetector and reused for the life of this activity.
     */
    public Detector detector;

    // Show detection note
    public TextView noteTextView = null;

    /**
     * The holder is static, so it outlives any single activity instance. The launcher has to fill
     * resultCallback before this screen starts, and onDestroy clears it so a later run cannot
     * report to a stale acceptor.
     */
    public static class CallbackHolder {
        public static BizAcceptor resultCallback;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wbx_sdk_common_activity_liveness_silent_dialog2);
        getWindow().getAttributes().gravity = Gravity.CENTER;
        noteTextView = findViewById(R.id.linkface_txt_note);
        // Until the first status update arrives, the note shows the same "tracking missed" text
        // that status 1 produces.
        noteTextView.setText(R.string.wbx_sdk_common_tracking_missed);
        noteTextView.setText(R.string.wbx_sdk_common_tracking_missed);
        // The 600 ms value is handed to ViewKt.singleClick together with the back handler.
        ViewKt.singleClick(findViewById(R.id.linkface_txt_back), 600L, v -> onBackClicked(v));
        // Registers this activity as the preview's start listener, so the base-class hooks are
        // called once the preview starts.
        getCameraPreview().setStartListener(this);
    }


    /**
     * Left empty, so the target frame rect keeps whatever value the caller passed in.
     */
    @Override
    public void fillPreviewRect(Rect targetFrameRect) {
    }

    /**
     * Returns Unit, typed as null, because singleClick takes a Kotlin function. The CANCEL
     * callback goes out before finish(), and onDestroy later nulls the holder.
     */
    private Unit onBackClicked(View v) {
        ObjectX.safeRun(CallbackHolder.resultCallback, it -> {
            it.callback("CANCEL", "", null);
        });
        finish();
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        CallbackHolder.resultCallback = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only the previous activity known to FenretixContextHelper matters here. When it is a
        // PaymentUI, the root layout turns transparent so that screen shows behind the dialog.
        ObjectX.safeRun(FenretixContextHelper.INSTANCE.getPreviousActivity(), this::applyTransparentBackground);
    }

    private void applyTransparentBackground(Activity activity) {
        if (activity instanceof PaymentUI) {
            findViewById(R.id.slientRL).setBackgroundColor(ContextCompat.getColor(this, R.color.wbx_sdk_transparent));
        }
    }

    @Override
    public void onExit() {
        this.finish();
    }

    /**
     * Takes no action, so the activity stays open without reporting anything to the callback.
     */
    @Override
    public void onPermissionDenied() {
    }

    @Override
    public SenseCameraPreview getCameraPreview() {
        return findViewById(R.id.camera_preview);
    }

    @Override
    public Detector getDetector() {
        // Builds the detector once, for the front camera. Later calls return the same instance.
        if (detector == null) {
            detector = new Detector.Builder(this).setFacing(Camera.CameraInfo.CAMERA_FACING_FRONT).detector;
        }
        return detector;
    }

    @Override
    public OnProxyLivenessListener createLivenessListener() {
        return new OnProxyLivenessListener() {

            @Override
            public void onInitialized() {
                // previewActive is a base-class flag. It is set true when the liveness engine is
                // ready and set false again in onDetectOver and onError.
                previewActive = true;

            }

            @Override
            public void onStatusUpdate(int detectionStatus, EhkFaceOcclusion faceOccInfo, int detectionType) {
                // The order of checks decides which hint wins. For example, status 2 with type -1
                // shows "too close", because type -1 is tested before status 2. Status 0 with type
                // 1 falls through to "too far". Status 1 overrides every type.
                if (detectionStatus == 1) {
                    noteTextView.setText(R.string.wbx_sdk_common_tracking_missed);
                } else if (detectionType == -1) {
                    noteTextView.setText(R.string.wbx_sdk_common_face_too_close);
                } else if (detectionStatus == 2) {
                    noteTextView.setText(R.string.wbx_sdk_common_tracking_out_of_bound);
                } else if (detectionStatus == 3) {
                    // List every covered face part, separated by "、"
                    StringBuilder statusSb = new StringBuilder();
                    boolean append = false;

                    // A part counts as covered only when its occlusion state equals 2. With eye
                    // and mouth covered, the builder holds "eye、mouth", and that text fills the
                    // placeholder of the covered-format string.
                    if (faceOccInfo.getBrowOcclusionState() == 2) {
                        statusSb.append(getString(R.string.wbx_sdk_common_tracking_covered_brow));
                        append = true;
                    }

                    if (faceOccInfo.getEyeOcclusionState() == 2) {
                        statusSb.append(append ? "、" : "");
                        statusSb.append(getString(R.string.wbx_sdk_common_tracking_covered_eye));
                        append = true;
                    }

                    if (faceOccInfo.getNoseOcclusionState() == 2) {
                        statusSb.append(append ? "、" : "");
                        statusSb.append(getString(R.string.wbx_sdk_common_tracking_covered_nose));
                        append = true;
                    }

                    // The mouth is checked last, so it does not set append: nothing follows it
                    // that would need a separator.
                    if (faceOccInfo.getMouthOcclusionState() == 2) {
                        statusSb.append(append ? "、" : "");
                        statusSb.append(getString(R.string.wbx_sdk_common_tracking_covered_mouth));
                    }

                    noteTextView.setText(getString(R.string.wbx_sdk_common_tracking_covered, statusSb.toString()));
                } else if (detectionType == 1) {
                    noteTextView.setText(R.string.wbx_sdk_common_face_too_far);
                } else {
                    noteTextView.setText(R.string.wbx_sdk_common_detecting);
                }
            }

            @Override
            public void onDetectOver(ResultCode i, byte[] encryptedSenseFaceResult, List images,
                                     Rect faceRect) {
                // Cleared before any result handling, so the preview is marked inactive even when
                // this method finishes early.
                previewActive = false;
                if (images != null && !images.isEmpty()) {
                    // Only the first image is used. It is decoded and saved as the portrait before
                    // the switch, so the OK branch can later read the portrait file from
                    // sensetime.
                    Bitmap livenessPortraitBitmap = BitmapFactory.decodeByteArray((byte[]) images.get(0), 0,
                            ((byte[]) images.get(0)).length);
                    try {
                        // The save throws checked exceptions, which the lambda cannot, so they are
                        // wrapped in RuntimeException. The outer catch prints and swallows them,
                        // so a failed save does not stop result reporting.
                        ObjectX.safeRunOrThrow(sensetime, it -> {
                            try {
                                saveLivenessPortrait(livenessPortraitBitmap, it);
                            } catch (Exception e) {
                                throw new RuntimeException(e);
                            }
                        });
                    } catch (Exception ignored) {
                        ignored.printStackTrace();
                    }
                }

                switch (i) {
                    case OK:
                        // An OK code without images or a face rect is treated as a cancel and
                        // skips the callback.
                        if (images == null || images.isEmpty() || faceRect == null) {
                            setResult(RESULT_CANCELED);
                            finish();
                            return;
                        }
                        byte[] bytes = (byte[]) images.get(0);
                        // Copies the bytes into the static CapturedImage field, so later changes
                        // to the listener's array do not reach the stored image.
                        CapturedImage.imageData = Arrays.copyOf(bytes, bytes.length);
                        if (CallbackHolder.resultCallback != null) {
                            // This reads the portrait file that the save at the top of this method
                            // wrote.
                            File livenessPortraitFile = ObjectX.safeRun(sensetime, Sensetime::getUserLivenessPortraitFile);
                            CallbackHolder.resultCallback.callback("SUCCESS", "", livenessPortraitFile.getPath());
                            setResult(RESULT_OK);
                            finish();
                        } else {
                            setResult(RESULT_CANCELED);
                            finish();
                        }
                        break;
                    default:
                        if (CallbackHolder.resultCallback != null) {
                            CallbackHolder.resultCallback.callback("FAIL", "未能识别人脸", null);
                            // RESULT_OK here means the callback received the outcome, even though
                            // the outcome is FAIL. RESULT_CANCELED marks that no callback was
                            // there to receive it.
                            setResult(RESULT_OK);
                            finish();
                        } else {
                            setResult(RESULT_CANCELED);
                            finish();
                        }
                        break;
                }
            }

            private void saveLivenessPortrait(Bitmap livenessPortraitBitmap, Sensetime sensetime) throws Exception {
                // get() is called on what saveUserLivenessPortrait returns, so whatever that call
                // throws reaches onDetectOver's catch.
                sensetime.saveUserLivenessPortrait(WbxSilentLivenessDialog.this, livenessPortraitBitmap).get();
            }

            @Override
            public void onFaceStatusChanged(int i, EhkFaceOcclusion wbxFaceOcclusion, int errorCode, int extractLoop) {
                // The engine's errorCode is used as the detectionType, so -1 and 1 choose the "too
                // close" and "too far" hints. extractLoop is ignored.
                onStatusUpdate(i, wbxFaceOcclusion, errorCode);
            }

            @Override
            public void onSuccess(byte[] silentLivenessReport, List<byte[]> images, List<Rect> faceRect,
                                  String imageBase64, int eyeClose, int mouthOpen) {
                // Only the first face rect is passed on. A null or empty list becomes null, which
                // the OK branch treats as a cancel.
                onDetectOver(ResultCode.OK, silentLivenessReport, images, faceRect != null && !faceRect.isEmpty() ? faceRect.get(0) : null);
            }

            @Override
            public void onError(ResultCode code) {
                previewActive = false;
                // The mapped code is turned into a message twice: once for the toast and once for
                // the callback. The toast is shown even when no callback exists.
                ContextKt.showToast(WbxSilentLivenessDialog.this, getErrorMessage(LivenessResultMapper.toErrorCode(code)), toastDuration);
                if (CallbackHolder.resultCallback == null) {
                    setResult(RESULT_CANCELED);
                    finish();
                    return;
                }

                CallbackHolder.resultCallback.callback("INIT_FAIL", getErrorMessage(LivenessResultMapper.toErrorCode(code)), null);
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onFailure(ResultCode code, byte[] silentLivenessReport, List images,
                                  List<Rect> faceRect, String imageBase64, int eyeClose, int mouthOpen) {
                // Refers to the listener's own onError, so every failure is reported as INIT_FAIL.
                // The report, images and rects are dropped.
                this.onError(code);
            }

            @Override
            public void onOnlineCheckBegin() {
            }

            /**
             * The single-image forms go the way of the list forms above. The success form reports no
             * face rect, so an empty one stands in for it and the OK branch does not take it for a cancel.
             */
            @Override
            public void onSuccess(byte[] image, String livenessId, int brightness, int resultCode) {
                onSuccess(image, Collections.singletonList(image), Collections.singletonList(new Rect()), livenessId, brightness, resultCode);
            }

            @Override
            public void onFailure(ResultCode code, String livenessId, int brightness, int resultCode) {
                // Passes null report, images and rects; the list form discards them on its way to
                // onError.
                onFailure(code, null, null, null, livenessId, brightness, resultCode);
            }
        };
    }

    /**
     * The code comes from LivenessResultMapper.toErrorCode. Several codes share one message. Any code
     * not listed returns a fixed Chinese literal instead of a string resource.
     */
    public final String getErrorMessage(int code) {
        // -1 is never passed to getString, because every listed case assigns a resource and the
        // default returns early.
        int msgId = -1;
        switch (code) {
            // 0, 2 and 3 all map to the canceled message. The unlisted codes 1, 13, 16 and 19
            // reach the default.
            case 0:
            case 2:
            case 3:
                msgId = R.string.wbx_sdk_txt_error_canceled;
                break;
            case 4:
                msgId = R.string.wbx_sdk_txt_error_license_not_found;
                break;
            case 5:
                msgId = R.string.wbx_sdk_txt_error_state;
                break;
            case 6:
                msgId = R.string.wbx_sdk_txt_error_license_expire;
                break;
            case 7:
                msgId = R.string.wbx_sdk_txt_error_license_package_name;
                break;
            case 8:
            case 17:
            case 18:
                msgId = R.string.wbx_sdk_txt_error_license;
                break;
            case 9:
                msgId = R.string.wbx_sdk_txt_error_timeout;
                break;
            case 10:
                msgId = R.string.wbx_sdk_txt_error_model;
                break;
            case 11:
                msgId = R.string.wbx_sdk_txt_error_model_not_found;
                break;
            case 12:
                msgId = R.string.wbx_sdk_error_api_key_secret;
                break;
            case 14:
                msgId = R.string.wbx_sdk_error_server;
                break;
            case 15:
                msgId = R.string.wbx_sdk_txt_detect_fail;
                break;
            case 20:
                msgId = R.string.wbx_sdk_txt_error_network_timeout;
                break;
            case 21:
                msgId = R.string.wbx_sdk_invalid_arguments;
                break;
            default:
                return "未知错误";
        }
        return getString(msgId);
    }
}
