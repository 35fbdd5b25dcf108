package com.fenretix.ocr.camera;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.fenretix.sdk.wepay.R;

import java.io.ByteArrayOutputStream;

/**
 * The card photo screen: a camera preview with a shutter button. A taken photo is turned upright,
 * compressed as JPEG to at most {@link #getExceptCompressBytesLength()} bytes and handed to the
 * subclass, and stays on screen with a retake and a done button until the subclass puts the
 * camera back ({@link #setDisplayRootLayout()}, {@link #setEnableForCameraPreview()}) or
 * finishes the screen.
 */
public abstract class EhkOcrCameraAbstractActivity extends Activity implements SurfaceHolder.Callback {

    private Camera camera;
    private SurfaceView preview;
    private ImageView photo;
    private Button takeBtn;
    private LinearLayout photoButtons;

    /** The compressed JPEG of the taken photo. */
    public abstract void onPostCompress(byte[] buffer);

    /** The taken photo, upright. */
    public abstract void onPostCompress(Bitmap bitmap);

    public abstract void onClickCompletedBtn();

    public abstract void onCloseLoadingWindow();

    public abstract void onOpenLoadingWindow();

    /** The largest size, in bytes, of the compressed photo. */
    public abstract long getExceptCompressBytesLength();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent().getBooleanExtra("SCREEN_ORIENTATION_SENSOR_PORTRAIT", false)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        }
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        preview = new SurfaceView(this);
        preview.getHolder().addCallback(this);
        root.addView(preview, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        photo = new ImageView(this);
        photo.setScaleType(ImageView.ScaleType.FIT_CENTER);
        root.addView(photo, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        takeBtn = button(R.string.wbx_ocr_take_picture, v -> takePicture());
        root.addView(takeBtn, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        photoButtons = new LinearLayout(this);
        photoButtons.addView(button(R.string.wbx_ocr_retake_picture, v -> {
            setDisplayRootLayout();
            setEnableForCameraPreview();
        }));
        photoButtons.addView(button(R.string.wbx_ocr_use_picture, v -> onClickCompletedBtn()));
        root.addView(photoButtons, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        setContentView(root);
        setDisplayRootLayout();
    }

    private Button button(int text, View.OnClickListener listener) {
        Button button = new Button(this);
        button.setText(text);
        button.setOnClickListener(listener);
        return button;
    }

    /** Back to the camera: the preview and the shutter button, the photo and its buttons hidden. */
    public void setDisplayRootLayout() {
        runOnUiThread(() -> {
            photo.setImageDrawable(null);
            photo.setVisibility(View.GONE);
            photoButtons.setVisibility(View.GONE);
            takeBtn.setVisibility(View.VISIBLE);
        });
    }

    /** Restarts the preview and lets the shutter button take a photo again. */
    public void setEnableForCameraPreview() {
        runOnUiThread(() -> {
            if (camera != null) {
                camera.startPreview();
            }
            takeBtn.setEnabled(true);
        });
    }

    private void takePicture() {
        if (camera == null) {
            return;
        }
        takeBtn.setEnabled(false);
        camera.takePicture(null, null, (data, cam) -> onPictureTaken(data));
    }

    private void onPictureTaken(byte[] data) {
        onOpenLoadingWindow();
        new Thread(() -> {
            Bitmap taken = BitmapFactory.decodeByteArray(data, 0, data.length);
            if (taken == null) {
                runOnUiThread(() -> {
                    onCloseLoadingWindow();
                    setEnableForCameraPreview();
                });
                return;
            }
            Matrix upright = new Matrix();
            upright.postRotate(90);
            Bitmap bitmap = Bitmap.createBitmap(taken, 0, 0, taken.getWidth(), taken.getHeight(), upright, true);
            byte[] buffer = compress(bitmap, getExceptCompressBytesLength());
            runOnUiThread(() -> {
                onCloseLoadingWindow();
                photo.setImageBitmap(bitmap);
                photo.setVisibility(View.VISIBLE);
                takeBtn.setVisibility(View.GONE);
                photoButtons.setVisibility(View.VISIBLE);
                onPostCompress(bitmap);
                onPostCompress(buffer);
            });
        }).start();
    }

    /** JPEG at the highest quality, in steps of 10, that fits maxBytes (at least quality 10). */
    private static byte[] compress(Bitmap bitmap, long maxBytes) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        while (out.size() > maxBytes && quality > 10) {
            out.reset();
            quality -= 10;
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        return out.toByteArray();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            camera = Camera.open();
            camera.setDisplayOrientation(90);
            camera.setPreviewDisplay(holder);
            camera.startPreview();
        } catch (Exception e) {
            releaseCamera();
            Toast.makeText(this, R.string.wbx_ocr_camera_unavailable, Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        releaseCamera();
    }

    private void releaseCamera() {
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        releaseCamera();
    }
}
