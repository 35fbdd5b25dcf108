/*
 * Base activity for silent face liveness detection that turns detector callbacks into on-screen
 * hints and an activity result. onInitialized switches detector work on; each status change
 * updates the hint text and icon supplied by the subclass, either of which may be null. On success
 * the first captured image is decoded, mirrored and handed to Sensetime for saving, and a
 * background thread waits for the save, then finishes with an IMAGE_PATH or a CAUSE extra.
 * Failures, camera open errors and permission failures each set a result code and finish, with
 * codes and messages taken from LivenessResultMapper.
 */
package com.fenretix.sdk.wepay.features.sensetime;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenretix.common.utils.extentions.AndroidX;
import com.fenretix.common.utils.extentions.ObjectX;
import com.fenretix.common.utils.function.Consumer;
import com.fenretix.sdk.wepay.R;
import com.fenretix.sensetime.Sensetime;
import com.fenretix.sensetime.merge.EhkFaceOcclusion;
import com.fenretix.sensetime.platform.BaseSenseCameraPreviewActivity;
import com.sensetime.senseid.sdk.liveness.silent.common.type.ResultCode;

import java.io.File;
import java.util.List;
import java.util.concurrent.FutureTask;

import wbx.core.LivenessResultMapper;

/**
 * 静默活体检测
 */
public abstract class BaseWbxSilentLivenessActivity extends BaseSenseCameraPreviewActivity {

    public abstract TextView getStatusText();

    public abstract ImageView getStatusIcon();

    /**
     * The save runs as a FutureTask; a dedicated background HandlerThread blocks on it so the
     * waiting happens off the calling thread, and finishLiveness tears that thread down when done.
     */
    private void saveLivenessPortrait(Bitmap portrait, Sensetime sensetime) {
        FutureTask task = sensetime.saveUserLivenessPortrait(this, portrait);
        HandlerThread processorThread = new HandlerThread(":PROCESS_SENSETIME_IMAGE", Process.THREAD_PRIORITY_BACKGROUND);
        processorThread.start();
        final Handler handler = new Handler(processorThread.getLooper());
        handler.post(() -> finishLiveness(task, handler, processorThread));
    }

    private void showCoveredHint(StringBuilder coverInfo, TextView noteText) {
        noteText.setText(
                getString(
                        R.string.wbx_sdk_common_tracking_covered,
                        coverInfo.toString()
                )
        );
    }

    /**
     * Waits for the portrait to be saved, then finishes with its path or a failure cause.
     */
    private void finishLiveness(FutureTask task, Handler handler, HandlerThread processorThread) {
        try {
            // Blocks until the save task completes; an exception from the task or from reading the
            // file lands in the catch and yields the same code 3 result.
            task.get();
            Sensetime sensetime = getSensetime();
            File checkImg = sensetime.getUserLivenessPortraitFile();
            Intent data;
            int code;
            // Success needs the file to be non-null and to exist on disk; otherwise the result is
            // code 3 with the mapped message as CAUSE.
            if (checkImg != null && checkImg.exists()) {
                code = Activity.RESULT_OK;
                data = new Intent()
                        .putExtra("IMAGE_PATH", checkImg.getPath());
            } else {
                code = 3;
                data = new Intent()
                        .putExtra("CAUSE",
                                getString(
                                        LivenessResultMapper.toMessageRes(3)
                                )
                        );
            }
            setResult(code, data);
            finish();
        } catch (Exception e) {
            e.printStackTrace();
            task.cancel(true);
            setResult(3,
                    new Intent()
                            .putExtra("CAUSE",
                                    getString(
                                            LivenessResultMapper.toMessageRes(3)
                                    )
                            )
            );
            finish();
        } finally {
            // Runs on every path, so the handler's queue is cleared and the looper thread stops
            // even when the save failed.
            handler.removeCallbacksAndMessages(null);
            handler.getLooper().quitSafely();
            processorThread.quitSafely();
        }
    }

    @Override
    public void onDetectOver(ResultCode data,
                             byte[] arrayIndex,
                             List mStartCode,
                             Rect data2
    ) {
        // Only an OK code with at least one image reaches onSuccess, and the list's first entry is
        // decoded as the portrait; any other case finishes with the mapped error code and no
        // extras.
        if (data == ResultCode.OK && mStartCode != null && !mStartCode.isEmpty())
            onSuccess((byte[]) mStartCode.get(0), "", 0, 0);
        else {
            setResult(LivenessResultMapper.toErrorCode(data));
            finish();
        }
    }

    /**
     * Will be called, when an internal error happening.
     */
    @Override
    public void onError(ResultCode result) {
        // Detector work is switched off before the result is set. When the mapper gives message
        // resource 0, CAUSE falls back to "errorCode:" followed by the enum constant's name.
        setStartWorkingOnSensetime(false);

        int errorCode = LivenessResultMapper.toErrorCode(result);
        int messageRes = LivenessResultMapper.toMessageRes(errorCode);
        setResult(errorCode, new Intent()
                .putExtra("CAUSE", messageRes != 0 ? getString(messageRes) : "errorCode:" + result.name())
        );
        finish();
    }

    @Override
    public void onFaceStatusChanged(int mStartCode, EhkFaceOcclusion mNotWorkingCode, int data, int data1) {
        onStatusUpdate(mStartCode, mNotWorkingCode, data);
    }

    /**
     * Both onFailure forms drop their extra arguments and go through onError, so they share its
     * result code and CAUSE.
     */
    @Override
    public void onFailure(ResultCode data, String livenessFileList, int index, int mLivenessOcclusionData) {
        onError(data);
    }

    @Override
    public void onFailure(ResultCode livenessStatusCode,
                          byte[] screenOrientation,
                          List livenessCode,
                          List<Rect> rects, String picDir,
                          int processCode,
                          int screenHeight
    ) {
        onError(livenessStatusCode);
    }

    @Override
    public void onInitialized() {
        setStartWorkingOnSensetime(true);
    }

    @Override
    public void onOnlineCheckBegin() {
        setStartWorkingOnSensetime(false);
    }

    @Override
    public void onOpenFailure(Exception error) {
        Intent data = new Intent();
        data.putExtra("CAUSE",
                getString(
                        LivenessResultMapper.toMessageRes(3)
                )
        );
        setResult(3, data);
        AndroidX.showToast(this, R.string.wbx_sdk_error_camera_init_fail);
        // The result is set before the finish check, so it is recorded even when the activity is
        // already finishing.
        if (!isFinishing()) {
            finish();
        }
    }

    @Override
    public void onCheckPermissionFailure() {
        // Finishes with code 2 and no CAUSE extra; WbxSilentLivenessDialog overrides this to
        // attach one.
        setResult(2);
        finish();
    }

    // status: 1 face missing, 2 out of bound, 3 covered; distanceStatus: -1 too close, 1 too far
    @Override
    public void onStatusUpdate(int status, EhkFaceOcclusion exceptionStatus, int distanceStatus) {
        TextView noteText = getStatusText();
        ImageView statusIcon = getStatusIcon();

        Consumer<ImageView> setIcon;
        // Checks run in a fixed priority: missing face, too close, out of bound, covered, too far,
        // then the plain detecting hint, so status 3 with distanceStatus -1 shows the too-close
        // hint. Each branch picks a text and an icon, and the icon is applied once after the
        // chain.
        if (status == 1) {
            ObjectX.safeRun(noteText, (TextView tv) -> tv.setText(
                    R.string.wbx_sdk_common_tracking_missed
            ));
            setIcon = iv -> iv.setImageResource(R.drawable.wbx_sdk_common_ic_notice_silent);
        } else if (distanceStatus == -1) {
            ObjectX.safeRun(noteText, (TextView tv) -> tv.setText(
                    R.string.wbx_sdk_common_face_too_close
            ));
            setIcon = iv -> iv.setImageResource(R.drawable.wbx_sdk_common_ic_closeto_silent);
        } else if (status == 2) {
            ObjectX.safeRun(noteText, (TextView tv) -> tv.setText(
                    R.string.wbx_sdk_common_tracking_out_of_bound
            ));
            setIcon = iv -> iv.setImageResource(R.drawable.wbx_sdk_common_ic_notice_silent);
        } else if (status == 3) {
            // An occlusion state of 2 means the part is covered
            StringBuilder coverInfo = new StringBuilder();
            boolean isAppended = false;
            // exceptionStatus is dereferenced only in this branch, so it must be non-null whenever
            // status is 3. Covered parts are joined in brow, eye, nose, mouth order with "、"
            // between them: with eye and mouth covered the text is the eye label, "、", then the
            // mouth label.
            if (exceptionStatus.getBrowOcclusionState() == 2) {
                coverInfo.append(getString(R.string.wbx_sdk_common_tracking_covered_brow));
                isAppended = true;
            }
            if (exceptionStatus.getEyeOcclusionState() == 2) {
                coverInfo.append(isAppended ? "、" : "");
                coverInfo.append(getString(R.string.wbx_sdk_common_tracking_covered_eye));
                isAppended = true;
            }
            if (exceptionStatus.getNoseOcclusionState() == 2) {
                coverInfo.append(isAppended ? "、" : "");
                coverInfo.append(getString(R.string.wbx_sdk_common_tracking_covered_nose));
                isAppended = true;
            }
            if (exceptionStatus.getMouthOcclusionState() == 2) {
                coverInfo.append(isAppended ? "、" : "");
                coverInfo.append(getString(R.string.wbx_sdk_common_tracking_covered_mouth));
            }
            // If no part reports state 2 the list stays empty and the hint is formatted with an
            // empty string.
            ObjectX.safeRun(
                    noteText,
                    (TextView tv) -> showCoveredHint(coverInfo, tv)
            );
            setIcon = iv -> iv.setImageResource(R.drawable.wbx_sdk_common_ic_notice_silent);
        } else if (distanceStatus == 1) {
            ObjectX.safeRun(noteText, (TextView tv) -> tv.setText(
                    R.string.wbx_sdk_common_face_too_far
            ));
            setIcon = iv -> iv.setImageResource(R.drawable.wbx_sdk_common_ic_faraway_silent);
        } else {
            ObjectX.safeRun(noteText, (TextView tv) -> tv.setText(
                    R.string.wbx_sdk_common_detecting
            ));
            setIcon = iv -> iv.setImageResource(R.drawable.wbx_sdk_common_ic_detection_silent);
        }
        ObjectX.safeRun(statusIcon, setIcon);
    }

    @Override
    public void onSuccess(byte[] s,
                          String deleteLivenessFileList,
                          int screenWidth,
                          int screenHeight
    ) {
        setStartWorkingOnSensetime(false);
        // Detector work was switched off just above; the bytes must form a decodable image, since
        // the decoded bitmap is used without a null check.
        Bitmap portrait = BitmapFactory.decodeByteArray(
                s,
                0,
                s.length
        );
        Matrix matrix = new Matrix();
        matrix.setScale(-1, 1);//镜像水平翻转
        // The flipped bitmap keeps the source width and height; portrait is reassigned, so copy
        // exists to give the lambda a final reference.
        portrait = Bitmap.createBitmap(portrait, 0, 0, portrait.getWidth(), portrait.getHeight(), matrix, true);
        final Bitmap copy = portrait;
        ObjectX.safeRun(
                getSensetime(),
                (Sensetime sensetime) -> saveLivenessPortrait(copy, sensetime)
        );
    }

    @Override
    public void onSuccess(byte[] compareBestImage,
                          List<byte[]> livenessImage,
                          List<Rect> rects,
                          String fileName,
                          int livenessScore,
                          int bestScore
    ) {
        Rect cropRect = null;
        // Only the first rectangle is kept, and it is null for a null or empty list. livenessImage
        // becomes the list onDetectOver reads, so its first entry, not compareBestImage, is what
        // gets decoded and saved.
        if (rects != null && !rects.isEmpty())
            cropRect = rects.get(0);
        onDetectOver(ResultCode.OK, compareBestImage, livenessImage, cropRect);
    }
}
