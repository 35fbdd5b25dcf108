/*
 * Ties the camera preview and the face SDK to the activity lifecycle on top of the base SDK page.
 * Creation checks camera and storage permissions and, if one is missing, calls onPermissionDenied
 * and finishes. onStart starts the preview on the detector, and onResume and onPause set and clear
 * this activity as the detector's previewCallback. onStop and onDestroy stop and then release the
 * preview. Each accepted frame goes to the shared sensetime instance, together with a region of
 * interest that the subclass fills in.
 */
package com.fenretix.sdk.wepay.other.liveness.silent;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewParent;

import com.fenretix.sensetime.camera.SenseCameraPreview;
import com.sensetime.senseid.sdk.liveness.silent.common.type.PixelFormat;

import java.io.IOException;

import p.a.y.e.a.s.e.wbx.p.LivenessCamera;

/**
 * 基于基本人脸识别页面，添加activity生命周期关联方法
 */
public abstract class BaseWbxCameraActivity extends BaseWbxSensetimeActivity
        implements Camera.PreviewCallback, SenseCameraPreview.StartListener {

    /**
     * 获取基本人脸识别对象
     *
     * @return 人脸对象
     */
    public abstract LivenessCamera getDetector();

    /**
     * 获取相机预览view
     */
    public abstract SenseCameraPreview getCameraPreview();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String[] PERMISSIONS = new String[]{
                Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        };
        // 动态申请权限
        boolean isGranted = true;
        // Runtime checks apply only from API 23; below that, isGranted stays true and the page
        // carries on.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            for (int i = 0; i < PERMISSIONS.length; i++) {
                if (this.checkSelfPermission(PERMISSIONS[i]) != PackageManager.PERMISSION_GRANTED) {
                    isGranted = false;
                    break;
                }
            }
        }
        // super.onCreate has already run at this point, so the SDK instance exists and model
        // saving is queued even when the page is about to finish.
        if (!isGranted) {
            Log.e("Permission", "权限不足");
            onPermissionDenied();
            finish();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // A failed start is only logged, and the activity stays open with no frames.
        try {
            getCameraPreview().start(getDetector());
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // Frames that arrive before the SDK reports it is initialized, or after a session has
        // ended, are dropped here.
        if (!previewActive) return;
        int w = getCameraPreview().getWidth();
        int h = getCameraPreview().getHeight();
        ViewParent parent = getCameraPreview().getParent();
        // When the preview has a parent, the parent's size is used in place of the preview view's
        // own size.
        if (parent != null) {
            w = ((View) parent).getWidth();
            h = ((View) parent).getHeight();
        }

        // The default region is the middle two thirds of the view. For a 720x1280 parent it is
        // (120, 213, 600, 1065), because 1280/6 truncates to 213. fillPreviewRect may overwrite
        // it.
        Rect rect = new Rect(w / 6, h / 6, w / 6 * 5, h / 6 * 5);
        fillPreviewRect(rect);
        // The region is converted from view coordinates to picture coordinates and sent with the
        // NV21 frame, the detector's preview size and its rotation.
        sensetime.inputData(data,
                PixelFormat.NV21,
                getDetector().previewSize,
                getCameraPreview().convertViewRectToPicture(rect),
                true,
                getDetector().getRotation());

    }

    public abstract void fillPreviewRect(Rect rect);

    @Override
    public void onResume() {
        super.onResume();
        getDetector().previewCallback = this;
    }

    @Override
    public void onPause() {
        super.onPause();
        getDetector().previewCallback = null;
    }

    public abstract void onPermissionDenied();

    @Override
    public void onStop() {
        super.onStop();
        getCameraPreview().stop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getCameraPreview().release();
    }
}
