package com.fenretix.sensetime.camera;

import android.content.Context;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.WindowManager;

import com.sensetime.senseid.sdk.liveness.silent.common.type.Size;

import java.io.IOException;
import java.util.List;

/**
 * 活体检测用的相机：打开指定朝向的摄像头，以最接近请求的尺寸输出 NV21 预览帧，并交给预览帧回调。
 * The device is opened by start and closed by stop, so a page reopens it on each resume.
 */
public class SenseCamera {

    private final Context context;
    protected int facing = Camera.CameraInfo.CAMERA_FACING_BACK;
    protected boolean mirror;
    public int requestedWidth = 640;
    public int requestedHeight = 480;
    /** The preview frame size, known once the camera has started. */
    public Size previewSize;
    public Camera.PreviewCallback previewCallback;
    private Camera camera;
    private int rotationDegrees;

    protected SenseCamera(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setOnPreviewFrameCallback(Camera.PreviewCallback callback) {
        previewCallback = callback;
    }

    public Size getPreviewSize() {
        return previewSize;
    }

    /** How far a preview frame must turn clockwise to stand upright on the screen. */
    public int getRotationDegrees() {
        return rotationDegrees;
    }

    public int getCameraFacing() {
        return facing;
    }

    public boolean isMirror() {
        return mirror;
    }

    /**
     * Opens the camera and starts the preview on the holder. Throws a RuntimeException when the
     * device has no camera of this facing or it cannot be opened.
     */
    public synchronized void start(SurfaceHolder holder) throws IOException {
        if (camera != null) {
            return;
        }
        Camera.CameraInfo info = new Camera.CameraInfo();
        int id = -1;
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == facing) {
                id = i;
                break;
            }
        }
        if (id < 0) {
            throw new RuntimeException("No camera facing " + facing);
        }
        Camera opened = Camera.open(id);
        try {
            Camera.Parameters parameters = opened.getParameters();
            Camera.Size size = closestSize(parameters.getSupportedPreviewSizes());
            if (size != null) {
                parameters.setPreviewSize(size.width, size.height);
            }
            parameters.setPreviewFormat(ImageFormat.NV21);
            opened.setParameters(parameters);
            Camera.Size chosen = opened.getParameters().getPreviewSize();
            previewSize = new Size(chosen.width, chosen.height);

            int displayDegrees = displayRotation();
            rotationDegrees = facing == Camera.CameraInfo.CAMERA_FACING_FRONT
                    ? (info.orientation + displayDegrees) % 360
                    : (info.orientation - displayDegrees + 360) % 360;
            opened.setDisplayOrientation(facing == Camera.CameraInfo.CAMERA_FACING_FRONT
                    ? (360 - rotationDegrees) % 360 : rotationDegrees);
            opened.setPreviewDisplay(holder);
            opened.setPreviewCallback((data, cam) -> {
                Camera.PreviewCallback callback = previewCallback;
                if (callback != null) {
                    callback.onPreviewFrame(data, cam);
                }
            });
            opened.startPreview();
            camera = opened;
        } catch (IOException | RuntimeException e) {
            opened.release();
            throw e;
        }
    }

    /** Stops the preview and closes the camera. */
    public synchronized void stop() {
        if (camera == null) {
            return;
        }
        camera.setPreviewCallback(null);
        camera.stopPreview();
        camera.release();
        camera = null;
    }

    public void release() {
        stop();
        previewCallback = null;
    }

    private Camera.Size closestSize(List<Camera.Size> sizes) {
        Camera.Size best = null;
        int bestDiff = Integer.MAX_VALUE;
        if (sizes == null) {
            return null;
        }
        for (Camera.Size size : sizes) {
            int diff = Math.abs(size.width - requestedWidth) + Math.abs(size.height - requestedHeight);
            if (diff < bestDiff) {
                best = size;
                bestDiff = diff;
            }
        }
        return best;
    }

    private int displayRotation() {
        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        switch (manager.getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_90:
                return 90;
            case Surface.ROTATION_180:
                return 180;
            case Surface.ROTATION_270:
                return 270;
            default:
                return 0;
        }
    }

    public static class Builder {

        private final SenseCamera camera;

        public Builder(Context context) {
            camera = new SenseCamera(context);
        }

        public Builder setFacing(int facing) {
            camera.facing = facing;
            return this;
        }

        public Builder setMirror(boolean mirror) {
            camera.mirror = mirror;
            return this;
        }

        public Builder setRequestedPreviewSize(int width, int height) {
            camera.requestedWidth = width;
            camera.requestedHeight = height;
            return this;
        }

        public SenseCamera build() {
            return camera;
        }
    }
}
