/*
 * Runs the front camera preview for liveness detection on top of the Sensetime setup done by the
 * base class. onCreate runs the base setup first, then fixes the window style, checks camera and
 * storage permissions, and builds a mirrored front SenseCamera at the size the subclass asks for,
 * registering this activity for its frames. onResume starts the preview and onPause stops it. Each
 * frame is handed to the detector as NV21 with a crop rect that subclasses may narrow in
 * onLocalVisibleRect.
 */
package com.fenretix.sensetime.platform;

import android.Manifest;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.util.Size;
import android.view.View;

import androidx.annotation.CallSuper;

import com.fenretix.sensetime.camera.SenseCamera;
import com.fenretix.sensetime.camera.SenseCameraPreview;
import com.sensetime.senseid.sdk.liveness.silent.common.type.PixelFormat;

import java.util.ArrayList;
import java.util.Collections;

public abstract class BaseSenseCameraPreviewActivity extends BaseEhkSensetimeActivity implements Camera.PreviewCallback, SenseCameraPreview.CameraListener {
    public static final String RESULT_DEAL_ERROR_INNER = "result_deal_error_inner";

    // 触发权限失败
    public abstract void onCheckPermissionFailure();

    // 触发初始化预览参数
    public abstract Size getRequestedPreviewSize();

    // 获取 实时预览view
    public abstract SenseCameraPreview getCameraPreviewView();

    // 局部校验rect
    public abstract void onLocalVisibleRect(Rect rect);

    private SenseCamera mSenseCamera;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // If the base class has already called finish, no camera or window setup is done.
        super.onCreate(savedInstanceState);
        if (isFinishing()) {
            return;
        }
        // 状态栏兼容
        onTopNavigationAdapter();
        // 权限检查
        ArrayList<String> strings = new ArrayList<>(Collections.singletonList(Manifest.permission.CAMERA));
        // The storage permission depends on API level: below 29, WRITE; at 29 with legacy storage,
        // WRITE; at 29 without it, or at 30 and above, READ.
        strings.add(
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && (Build.VERSION.SDK_INT != Build.VERSION_CODES.Q || !Environment.isExternalStorageLegacy()) ?
                        Manifest.permission.READ_EXTERNAL_STORAGE : Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // On failure no camera is built, so onResume starts no preview.
        if (!checkPermission(strings.toArray(new String[0]))) {
            Log.e("Permission", "权限不足");
            onCheckPermissionFailure();
            finish();
        } else {
            onInitRequestedPreviewSize();
            if (mSenseCamera != null) {
                mSenseCamera.setOnPreviewFrameCallback(this);
            }
        }
    }

    /**
     * Below API 23 permissions are granted at install, so this returns true; otherwise it returns
     * false at the first missing one, and true for an empty list.
     */
    public boolean checkPermission(String... strings) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        } else {
            for (String string : strings) {
                if (checkSelfPermission(string) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
            return true;
        }
    }

    @CallSuper
    @Override
    public void onDestroy() {
        // Clearing the frame callback before super.onDestroy releases the detector means the
        // camera no longer calls onPreviewFrame during teardown.
        if (mSenseCamera != null) {
            mSenseCamera.setOnPreviewFrameCallback(null);
        }
        // Runs even when the permission check failed and no camera was built.
        getCameraPreviewView().release();
        super.onDestroy();
    }

    public void onInitRequestedPreviewSize() {
        // Must not be null; its width and height become the camera's requested preview size.
        Size requestedPreviewSize = getRequestedPreviewSize();
        mSenseCamera = new SenseCamera.Builder(this)
                .setFacing(Camera.CameraInfo.CAMERA_FACING_FRONT)
                .setMirror(true)
                .setRequestedPreviewSize(requestedPreviewSize.getWidth(), requestedPreviewSize.getHeight())
                .build();
    }

    @Override
    public void onPause() {
        super.onPause();
        // super has already posted the detector stop; then the preview stops.
        getCameraPreviewView().stop();
    }

    @Override
    public void onPreviewFrame(byte[] bytes, Camera camera) {
        // Frames are dropped while the flag is off, while finishing, or before both camera and
        // detector exist.
        if (isStartWorkingOnSensetime() && !isFinishing() && mSenseCamera != null && getSensetime() != null) {
            final com.sensetime.senseid.sdk.liveness.silent.common.type.Size size = mSenseCamera.getPreviewSize();
            int previewWidth = size.getWidth(), previewHeight = size.getHeight();
            // Starts as the full frame, e.g. Rect(0, 0, 640, 480) for a 640x480 preview;
            // onLocalVisibleRect may change it in place before it is passed on.
            final Rect rect = new Rect(0, 0, previewWidth, previewHeight);
            onLocalVisibleRect(rect);
            getSensetime().inputData(bytes, PixelFormat.NV21, size, rect, true, mSenseCamera.getRotationDegrees());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mSenseCamera != null) {
            // The camera exists only if the permission check in onCreate passed.
            getCameraPreviewView().start(mSenseCamera, this);
        }
    }

    public void onTopNavigationAdapter() {
        // The portrait lock is skipped on API 26 and 27 only.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O && Build.VERSION.SDK_INT != Build.VERSION_CODES.O_MR1) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        getWindow().setStatusBarColor(Color.TRANSPARENT);//设置状态栏背景色为透明
        getWindow().getDecorView().setFitsSystemWindows(true);
        int uiFlags = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN; // lay out behind the status bar
        // Below API 23 LAYOUT_STABLE is added; from 23 LIGHT_STATUS_BAR gives dark status bar
        // icons over the transparent bar.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            uiFlags |= View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        } else {
            uiFlags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        getWindow().getDecorView().setSystemUiVisibility(uiFlags);
    }
}
