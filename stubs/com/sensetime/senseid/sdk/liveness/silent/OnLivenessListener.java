// Stand-in for the SenseTime liveness SDK's callback (not served by Maven Central): what
// SilentLivenessApi.init reports to. The offline SDK reports a failed start through onError, the
// online SDK through onFailure (result code, scene image, frames, face rects, extras, two values).
package com.sensetime.senseid.sdk.liveness.silent;

import android.graphics.Rect;

import com.sensetime.senseid.sdk.liveness.silent.common.type.ResultCode;

import java.util.List;

public interface OnLivenessListener {

    void onError(ResultCode resultCode);

    void onFailure(ResultCode resultCode, byte[] image, List<byte[]> frames, List<Rect> faceRects,
                   String extras, int value1, int value2);
}
