package com.fenretix.sdk.wepay.other.idcardcamera.camera;

import android.content.Context;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.fenretix.sdk.wepay.utlis.PLogUtil;

import java.util.List;

import p.a.y.e.a.s.e.wbx.p.CameraHolder;

/**
 * The ID-card camera's preview: the back camera is open while the surface lives (and the page is
 * started), and CameraHolder holds it for the page that takes the frame.
 */
public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {

    private Camera camera;
    private boolean surfaceDestroyed;
    private boolean flashLightOn;

    public CameraPreview(Context context, AttributeSet attrs) {
        super(context, attrs);
        addCallback();
    }

    public void addCallback() {
        getHolder().addCallback(this);
    }

    public boolean isSurfaceDestroyed() {
        return surfaceDestroyed;
    }

    private void openCamera(SurfaceHolder holder) {
        try {
            camera = Camera.open();
            CameraHolder.INSTANCE.setCamera(camera);
            camera.setPreviewDisplay(holder);
            camera.startPreview();
        } catch (Exception e) {
            PLogUtil.w("", e);
        }
    }

    private void release() {
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
        flashLightOn = false;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceDestroyed = false;
        if (camera == null) openCamera(holder);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceDestroyed = true;
        release();
    }

    public void startPreview() {
        if (camera != null) camera.startPreview();
    }

    /** Focuses once, where the camera can. */
    public void focus() {
        if (camera == null) return;
        try {
            camera.autoFocus(null);
        } catch (RuntimeException e) {
            PLogUtil.w("", e);
        }
    }

    /** Turns the torch on if it is off and off if it is on; returns whether it is now on. */
    public boolean switchFlashLight() {
        if (camera == null) return false;
        Camera.Parameters parameters = camera.getParameters();
        List<String> modes = parameters.getSupportedFlashModes();
        if (modes == null || !modes.contains(Camera.Parameters.FLASH_MODE_TORCH)) return false;
        flashLightOn = !flashLightOn;
        parameters.setFlashMode(flashLightOn ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
        camera.setParameters(parameters);
        return flashLightOn;
    }

    public void onStart() {
        if (camera == null && getHolder().getSurface().isValid()) openCamera(getHolder());
    }

    public void onStop() {
        release();
    }
}
