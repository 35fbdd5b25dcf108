/*
 * Camera screen that relays its lifecycle and captured data to the listener left in the static
 * callback. It registers itself on create, unregisters and clears the field on destroy, forwards
 * compressed bytes for upload and reports completion. The casts assume the listener is an
 * OcrCameraActivity.CameraTrackListener.
 */
package com.fenretix.sdk.wepay.features.ocr;

import android.graphics.Bitmap;
import android.os.Bundle;

import com.fenretix.ocr.camera.EhkOcrCameraAbstractActivity;
import com.fenretix.sdk.wepay.widget.LoadingTip;

import wbx.core.TrackListener;

public class OcrCameraDelegateActivity extends EhkOcrCameraAbstractActivity {
    // Set by OcrCameraActivity before this screen is started
    public static volatile transient TrackListener callback;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (callback != null) {
            ((OcrCameraActivity.CameraTrackListener) callback).setCameraActivity(OcrCameraDelegateActivity.this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (callback != null) {
            ((OcrCameraActivity.CameraTrackListener) callback).freeCameraActivity(this);
            // Cleared so that a later camera screen does not pick up a stale listener.
            callback = null;
        }
    }

    @Override
    public void onPostCompress(byte[] buffer) {
        if (callback != null) {
            ((OcrCameraActivity.CameraTrackListener) callback).uploadStream(buffer);
        }
    }

    @Override
    public void onPostCompress(Bitmap bitmap) {
        // Only the compressed bytes are uploaded
    }

    @Override
    public void onClickCompletedBtn() {
        if (callback != null) {
            callback.onCompleted();
        }
    }

    @Override
    public void onCloseLoadingWindow() {
        LoadingTip.getInstance().hide(OcrCameraDelegateActivity.this);
    }

    @Override
    public void onOpenLoadingWindow() {
        LoadingTip.getInstance().show(OcrCameraDelegateActivity.this);
    }

    @Override
    public long getExceptCompressBytesLength() {
        // Target size for compressed images: 100 * 1024 = 102400 bytes.
        return 100 * 1024L;
    }
}
