package com.fenretix.sensetime;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;

import androidx.annotation.NonNull;

import com.fenretix.sensetime.liveness.OnProxyLivenessListener;
import com.sensetime.senseid.sdk.liveness.silent.common.type.PixelFormat;
import com.sensetime.senseid.sdk.liveness.silent.common.type.Size;

import java.io.File;
import java.util.concurrent.FutureTask;

/**
 * 商汤假体检测：一个版本的 SDK 的封装（见 {@link BaseSensetime}），由 {@link SensetimeProxy} 创建。
 */
public interface Sensetime {

    /**
     * Copies the license and model files into storage; the task gives 1 when it ran.
     */
    @NonNull
    FutureTask<Integer> saveSensetimeFileToStorage(@NonNull Context context);

    /**
     * True when the license and every model file are already in storage.
     */
    boolean isSaveSensetimeFileToStorage();

    void init(@NonNull Context context, @NonNull OnProxyLivenessListener listener);

    void start();

    void stop();

    void release();

    void inputData(@NonNull byte[] frameData, @NonNull PixelFormat format, @NonNull Size previewSize,
                   @NonNull Rect previewRect, boolean isMirror, int eulerAngle);

    @NonNull
    File getUserLivenessPortraitFile();

    @NonNull
    FutureTask<Integer> saveUserLivenessPortrait(@NonNull Context context, @NonNull Bitmap bitmap);
}
