/*
 * Hosts a SurfaceView that shows a camera preview, and maps between screen coordinates and
 * camera-frame coordinates. start() records the camera and raises a pending-start flag.
 * startIfReady() opens the camera only once that flag and the surface-available flag set by
 * SurfaceCallback are both true. surfaceCreated and onLayout retry it until then. Once a preview
 * size is known, onLayout fits the child to the preview's aspect ratio and rebuilds
 * mPreviewMatrix. Every start failure is passed to the current CameraListener.
 */
package com.fenretix.sensetime.camera;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.Region;
import android.hardware.Camera;
import android.os.Build;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;

import com.fenretix.sdk.wepay.R;
import com.sensetime.senseid.sdk.liveness.silent.common.type.Size;

import java.io.IOException;

public class SenseCameraPreview extends ViewGroup {
    private SenseCamera mCamera;
    private SurfaceView mSurfaceView;
    private CameraListener mCameraListener;
    /**
     * True from start() until the camera has actually been started on the surface; it stays true
     * if that start throws, so the next layout or surface event tries again.
     */
    private boolean mStartRequested;
    /**
     * Set by SurfaceCallback; the camera is only started while the surface exists.
     */
    private boolean mSurfaceAvailable;

    /**
     * Bit flags, combined in mPreviewMatrixFlag, that pick which transforms onLayout puts into
     * mPreviewMatrix.
     */
    public static final int PREVIEW_MATRIX_FLAG_SCALE = 1;
    public static final int PREVIEW_MATRIX_FLAG_ROTATE = 1 << 1;
    public static final int PREVIEW_MATRIX_FLAG_MIRROR = 1 << 2;

    /**
     * Rebuilt on each layout once the camera has a preview size, by setScale followed by an
     * optional rotation and mirror.
     */
    private final Matrix mPreviewMatrix = new Matrix();

    private int mPreviewMatrixFlag;
    /**
     * Side result of convertViewRectToPicture: the last target rect after scaling only, before
     * rotation and mirroring.
     */
    public Rect scaledRect = null;

    /**
     * Read from the view's XML attribute, defaulting to 0; the value 1 makes draw clip the preview
     * to a circle.
     */
    private int shape;

    private Context mContext;

    public SenseCameraPreview(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray styleable =
                context.getTheme().obtainStyledAttributes(attrs, R.styleable.SenseCameraPreview, 0, 0);
        try {
            shape = styleable.getInt(R.styleable.SenseCameraPreview_ehk_camera_shape, 0);
        } finally {
            styleable.recycle();
        }
        mPreviewMatrixFlag = PREVIEW_MATRIX_FLAG_SCALE | PREVIEW_MATRIX_FLAG_ROTATE | PREVIEW_MATRIX_FLAG_MIRROR;

        mContext = context;
        mStartRequested = false;

        mSurfaceAvailable = false;
        mSurfaceView = new SurfaceView(context);
        mSurfaceView.getHolder().addCallback(new SurfaceCallback());
        addView(mSurfaceView);
    }

    private boolean isPortraitMode() {
        return mContext.getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_PORTRAIT;
    }

    /**
     * Needs a started camera, since it reads mCamera without a null check. Example: rotation 90,
     * preview 640x480, view 1080x1920 gives scale min(480/1080, 640/1920) = 1/3, so screen rect
     * (300,600,900,1200) scales to (100,200,300,400). Rotating against pictureHeight 480 gives
     * (200,180,400,380). On the front camera, mirroring gives (200,100,400,300).
     */
    public Rect convertViewRectToPicture(Rect targetRect) {
        /**
         * 纠正屏幕上框体位置
         */
        int viewWidth = getWidth();
        int viewHeight = getHeight();

        int frameRotation = mCamera.getRotationDegrees();
        int pictureWidth = mCamera.getPreviewSize().getWidth();
        int pictureHeight = mCamera.getPreviewSize().getHeight();

        float scaleX;
        float scaleY;

        if (frameRotation == 90 || frameRotation == 270) {
            scaleX = (float) pictureHeight / (float) viewWidth;
            scaleY = (float) pictureWidth / viewHeight;
        } else {
            scaleX = (float) pictureWidth / (float) viewWidth;
            scaleY = (float) pictureHeight / viewHeight;
        }

        // The smaller ratio is used for both axes so the rect keeps its proportions.
        float scale = scaleX < scaleY ? scaleX : scaleY;

        scaledRect = new Rect(
                (int) (0.5f + targetRect.left * scale),
                (int) (0.5f + targetRect.top * scale),
                (int) (0.5f + targetRect.right * scale),
                (int) (0.5f + targetRect.bottom * scale)
        );


        Rect rotatedRect = new Rect(scaledRect);

        // Any rotation other than 0, 90, 180 or 270 leaves the scaled rect unrotated.
        switch (frameRotation) {
            case 0:
                break;
            case 90:
                rotatedRect = new Rect(
                        scaledRect.top,
                        pictureHeight - scaledRect.right,
                        scaledRect.bottom,
                        pictureHeight - scaledRect.left
                );
                break;
            case 180:
                rotatedRect = new Rect(
                        pictureWidth - scaledRect.right,
                        pictureHeight - scaledRect.bottom,
                        pictureWidth - scaledRect.left,
                        pictureHeight - scaledRect.top
                );
                break;
            case 270:
                rotatedRect = new Rect(
                        pictureWidth - scaledRect.bottom,
                        scaledRect.left,
                        pictureWidth - scaledRect.top,
                        scaledRect.right
                );
                break;
        }

        Rect mirrorRect = new Rect(rotatedRect);
        // 1: front-facing camera
        if (mCamera.getCameraFacing() == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            switch (frameRotation) {
                case 0:
                case 180:
                    mirrorRect = new Rect(
                            pictureWidth - rotatedRect.right,
                            rotatedRect.top,
                            pictureWidth - rotatedRect.left,
                            rotatedRect.bottom
                    );

                    break;
                case 90:
                case 270:
                    mirrorRect = new Rect(
                            rotatedRect.left,
                            pictureHeight - rotatedRect.bottom,
                            rotatedRect.right,
                            pictureHeight - rotatedRect.top
                    );
                    break;
            }
        }

        return mirrorRect;
    }

    @Override
    public void draw(Canvas canvas) {
        // The circle is centred at half the measured width on both axes, with radius equal to that
        // half. So it spans the full width and touches the top, whatever the height.
        if (shape == 1) {
            // 构建图形,这里是圆形
            Path path = new Path();
            PointF center = new PointF(getMeasuredWidth() / 2F, getMeasuredWidth() / 2F);
            path.addCircle(center.x, center.y, center.y, Path.Direction.CCW);

            // 裁剪画布
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                canvas.clipPath(path);
            } else {
                // Before API 26 the REPLACE op is passed explicitly. From API 26 on, clipPath
                // intersects with the current clip.
                canvas.clipPath(path, Region.Op.REPLACE);
            }
        }
        super.draw(canvas);
    }

    public Matrix getPreviewMatrix() {
        return mPreviewMatrix;
    }

    /**
     * 获取比例系数，用于图片将要显示位置的框体进行转换，使其与屏幕显示的框体相匹配
     */
    public float getScaleToConvert() {
        int viewWidth = getWidth();
        int viewHeight = getHeight();

        int frameRotation = mCamera.getRotationDegrees();
        int pictureWidth = mCamera.getPreviewSize().getWidth();
        int pictureHeight = mCamera.getPreviewSize().getHeight();

        float scaleX;
        float scaleY;

        if (frameRotation == 90 || frameRotation == 270) {
            scaleX = (float) pictureHeight / (float) viewWidth;
            scaleY = (float) pictureWidth / viewHeight;
        } else {
            scaleX = (float) pictureWidth / (float) viewWidth;
            scaleY = (float) pictureHeight / viewHeight;
        }

        float scale = scaleX < scaleY ? scaleX : scaleY;
        return scale;
    }


    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        if (mCamera == null) {
            return;
        }
        // Until the camera reports a preview size, nothing is laid out and no start is attempted
        // from here.
        Size size = mCamera.getPreviewSize();
        if (size == null) {
            return;
        }
        int previewWidth = size.getWidth();
        int previewHeight = size.getHeight();

        // In portrait the preview's width and height are swapped so the aspect ratio matches the
        // upright view.
        if (isPortraitMode()) {
            int tmp = previewWidth;
            previewWidth = previewHeight;
            previewHeight = tmp;
        }

        final int width = r - l;
        final int height = b - t;

        final float previewAspectRatio = (float) previewWidth / previewHeight;

        int previewWidthOnScreen = width;
        int previewHeightOnScreen = height;
        // Example: a 1080x1920 view (0.5625) with a 480x640 preview (0.75) takes this branch. The
        // child becomes 1440x1920 at (0,0), so its right part falls outside the view. A view wider
        // than the preview keeps its width and gets a shorter height instead.
        if (Float.compare((float) width / height, previewAspectRatio) <= 0) {
            // To use the maximum space for display a preview, sometimes there is a side of scene
            // display area is hidden.
            previewWidthOnScreen = (int) (height * previewAspectRatio);
        } else {
            previewHeightOnScreen = (int) (width / previewAspectRatio);
        }

        for (int i = 0; i < getChildCount(); ++i) {
            getChildAt(i).layout(0, 0, previewWidthOnScreen, previewHeightOnScreen);
        }

        // OR-ing a flag in leaves the value unchanged only when that bit is already set, so each
        // test checks one bit.
        if ((mPreviewMatrixFlag | PREVIEW_MATRIX_FLAG_SCALE) == mPreviewMatrixFlag) {
            float scaleX = (float) previewWidthOnScreen / previewWidth;
            float scaleY = (float) previewHeightOnScreen / previewHeight;
            // setScale replaces the whole matrix, which keeps the rotation and mirror below from
            // stacking across layouts.
            mPreviewMatrix.setScale(scaleX, scaleY);
        }
        if ((mPreviewMatrixFlag | PREVIEW_MATRIX_FLAG_ROTATE) == mPreviewMatrixFlag) {
            switch (mCamera.getRotationDegrees()) {
                case 90:
                    mPreviewMatrix.preRotate(
                            mCamera.getRotationDegrees(),
                            previewWidth / 2f,
                            previewWidth / 2f
                    );
                    break;
                case 180:
                    mPreviewMatrix.preRotate(
                            mCamera.getRotationDegrees(),
                            previewWidth / 2f,
                            previewHeight / 2f
                    );
                    break;
                case 270:
                    mPreviewMatrix.preRotate(
                            mCamera.getRotationDegrees(),
                            previewHeight / 2f,
                            previewHeight / 2f
                    );
                    break;
            }
        }
        if ((mPreviewMatrixFlag | PREVIEW_MATRIX_FLAG_MIRROR) == mPreviewMatrixFlag) {
            if (mCamera.isMirror()) {
                // Flips horizontally about the centre of the on-screen preview width.
                mPreviewMatrix.postScale(-1, 1, previewWidthOnScreen / 2f, 0f);
            }
        }

        // Layout is one of the points where a pending start is retried; failures go to the
        // listener rather than out of the layout pass.
        try {
            startIfReady();
        } catch (Exception e) {
            if (mCameraListener != null) {
                mCameraListener.onOpenFailure(e);
            }
        }
    }

    public class SurfaceCallback implements SurfaceHolder.Callback {
        private SurfaceCallback() {
        }

        @Override
        public void surfaceCreated(SurfaceHolder surfaceHolder) {
            // Marks the surface usable, then retries a start that may have been requested before
            // the surface existed.
            mSurfaceAvailable = true;
            try {
                startIfReady();
            } catch (Exception e) {
                if (mCameraListener != null) {
                    mCameraListener.onOpenFailure(e);
                }
            }
        }

        @Override
        public void surfaceChanged(SurfaceHolder surfaceHolder, int i, int i1, int i2) {
            // A changed surface is still valid, so it stays available for a start.
            mSurfaceAvailable = true;
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
            // Clearing this makes a later start() wait for a new surface instead of starting on a
            // dead holder.
            mSurfaceAvailable = false;
        }
    }

    /**
     * A null camera first stops the current camera before mCamera is replaced. The listener given
     * here replaces any earlier one and also receives failures from later layout and surface
     * retries.
     */
    public void start(SenseCamera camera, CameraListener cameraListener) {
        if (camera == null) {
            stop();
        }

        mCamera = camera;
        mCameraListener = cameraListener;
        mStartRequested = true;
        try {
            startIfReady();
        } catch (RuntimeException | IOException e) {
            if (cameraListener != null) {
                mCameraListener.onOpenFailure(e);
            }
        }
    }

    public void stop() {
        if (mCamera != null) {
            // Stops the camera but keeps the reference, unlike release().
            mCamera.stop();
        }
    }

    /**
     * Declared exceptions propagate to every caller, and each caller reports them to the
     * CameraListener.
     */
    private void startIfReady() throws IOException, RuntimeException {
        if (mStartRequested && mSurfaceAvailable) {
            mCamera.start(mSurfaceView.getHolder());
            // Requests a new layout so onLayout can size the child and matrix from the now-started
            // camera's preview size.
            requestLayout();
            // Cleared only after start returns, so the same request is not run twice by later
            // surface or layout events.
            mStartRequested = false;
        } else {
            if (mStartRequested) {
                // While the surface is missing, a layout pass is still requested so onLayout can
                // retry.
                requestLayout();
            }
        }
    }

    public void release() {
        if (mCamera != null) {
            mCamera.release();
            // Nulling the camera makes onLayout return early and stop() do nothing until the next
            // start().
            mCamera = null;
        }
    }

    public interface CameraListener {
        void onOpenFailure(Exception e);
    }

    /**
     * Told when the camera started by {@link #start(SenseCamera)} cannot open; the page then exits.
     */
    public interface StartListener {
        void onExit();
    }

    /**
     * Used only by the single-argument start, whose failure callback calls onExit.
     */
    private StartListener mStartListener;

    public void setStartListener(StartListener startListener) {
        mStartListener = startListener;
    }

    /**
     * Starts the camera, telling the StartListener when it cannot open.
     */
    public void start(SenseCamera camera) throws IOException {
        // The exception is dropped; a failure only triggers onExit on whichever StartListener is
        // set when it happens.
        start(camera, e -> {
            if (mStartListener != null) {
                mStartListener.onExit();
            }
        });
    }
}
