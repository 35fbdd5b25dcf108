// Stand-in for the SenseTime silent liveness SDK's com.sensetime.senseid.sdk.liveness.silent.SilentLivenessApi
// (not served by Maven Central; a native face model fed from the device camera). There is no model
// or camera here: init reports STID_E_LICENSE_PLATFORM_NOT_SUPPORTED to its listener (the offline
// form at once through onError, the online form through onFailure on the main thread), frames given
// to inputData are dropped, and no check ever succeeds.
package com.sensetime.senseid.sdk.liveness.silent;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;

import com.sensetime.senseid.sdk.liveness.silent.common.type.PixelFormat;
import com.sensetime.senseid.sdk.liveness.silent.common.type.ResultCode;
import com.sensetime.senseid.sdk.liveness.silent.common.type.Size;

public class SilentLivenessApi {

    private SilentLivenessApi() {
    }

    public static void init(Context context, String licensePath, String detectionModelPath, OnLivenessListener listener) {
        if (listener != null) {
            listener.onError(ResultCode.STID_E_LICENSE_PLATFORM_NOT_SUPPORTED);
        }
    }

    public static void init(Context context, String appId, String appKey, String licensePath, String detectionModelPath,
                            String alignmentModelPath, String qualityModelPath, String livenessModelPath,
                            String antiSpoofingModelPath, OnLivenessListener listener) {
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(() -> listener.onFailure(
                    ResultCode.STID_E_LICENSE_PLATFORM_NOT_SUPPORTED, null, null, null, null, 0, 0));
        }
    }

    public static void inputData(byte[] frameData, PixelFormat format, Size previewSize, Rect previewRect, boolean isMirror, int eulerAngle) {
    }

    /** Nothing runs, so there is nothing to start, stop, cancel or release. */
    public static void start() {
    }

    public static void stop() {
    }

    public static void cancel() {
    }

    public static void release() {
    }
}
