// Stand-in for the SenseTime silent liveness SDK's com.sensetime.senseid.sdk.liveness.silent.SilentLivenessApi
// (not served by Maven Central; a native face model fed from the device camera). There is no model
// or camera here: init reports STID_E_LICENSE_PLATFORM_NOT_SUPPORTED to its listener, frames given to
// inputData are dropped, and no check ever succeeds.
package com.sensetime.senseid.sdk.liveness.silent;

import android.content.Context;
import android.graphics.Rect;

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

    public static void inputData(byte[] frameData, PixelFormat format, Size previewSize, Rect previewRect, boolean isMirror, int eulerAngle) {
    }

    /** Nothing runs, so there is nothing to stop. */
    public static void cancel() {
    }
}
