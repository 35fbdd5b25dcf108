package com.fenretix.sensetime.liveness;

import android.graphics.Rect;

import com.fenretix.sensetime.merge.EhkFaceOcclusion;
import com.sensetime.senseid.sdk.liveness.silent.common.type.ResultCode;

import java.util.List;

/**
 * 活体检测监听器，包含活体检测成功后回调接口以及失败后的回调接口
 *
 */
public interface OnProxyLivenessListener {

    /**
     * 在线活体检测开始时回调该接口。
     */
    void onOnlineCheckBegin();

    /**
     * 检测到错误时回调该函数。
     *
     * @param resultCode 错误内容对象
     */
    void onError(ResultCode resultCode);

    /**
     * Takes no arguments; it signals only that initialisation finished.
     */
    void onInitialized();

    /**
     * 检测成功时回调该接口
     *
     * @param imgBytesList    人脸图
     * @param livenessID      ID
     * @param brightnessValue 环境亮度
     * @param resultCode      返回码
     */
    void onSuccess(byte[] imgBytesList, List<byte[]> videoBytesList, List<Rect> faceRectList, String livenessID, int brightnessValue, int resultCode);

    /**
     * 检测失败时回调该接口
     *
     * @param resultErrorCode 失败原因标志，参见 {@link ResultCode}
     * @param imgBytesList    人脸图
     * @param livenessID      ID
     * @param brightnessValue 环境亮度
     * @param resultCode      返回码
     */
    void onFailure(ResultCode resultErrorCode, byte[] imgBytesList, List videoBytesList, List<Rect> faceRectList, String livenessID, int brightnessValue, int resultCode);

    /**
     * 检测成功时回调该接口
     *
     * @param imgBytesList    人脸图
     * @param livenessID      ID
     * @param brightnessValue 环境亮度
     * @param resultCode      返回码
     */
    void onSuccess(byte[] imgBytesList, String livenessID, int brightnessValue, int resultCode);

    /**
     * 检测失败时回调该接口
     *
     * @param resultErrorCode 失败原因标志，参见 {@link ResultCode}
     * @param livenessID      ID
     * @param brightnessValue 环境亮度
     * @param resultCode      返回码
     */
    void onFailure(ResultCode resultErrorCode, String livenessID, int brightnessValue, int resultCode);

    /**
     * 检测到人脸的状态和错误
     *
     * @param status 整型
     */
    void onFaceStatusChanged(int status, EhkFaceOcclusion faceOcclusion, int brightnessValue, int resultCode);

    /**
     * Receives the video as one byte array and the face rectangles as an untyped list, together
     * with a single region.
     */
    @Deprecated
    void onDetectOver(ResultCode errorCode, byte[] videoBytesList, List faceRectList, Rect roi);

    /**
     * Carries the same status, occlusion and result code as onFaceStatusChanged, but without a
     * brightness value.
     */
    void onStatusUpdate(int status, EhkFaceOcclusion faceOcclusion, int resultCode);
}
