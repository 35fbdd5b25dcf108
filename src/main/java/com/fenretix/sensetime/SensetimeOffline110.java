/*
 * Binds BaseSensetime to the offline SDK version, which needs only a license file and one
 * detection model. saveSensetimeFileToStorage copies those two files from assets into
 * getStorageDir on the shared IO thread. isSaveSensetimeFileToStorage reports whether both are
 * present, and init passes their paths to the SDK. start and stop do nothing.
 */
package com.fenretix.sensetime;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;

import androidx.annotation.NonNull;

import com.fenretix.sensetime.liveness.OnProxyLivenessListener;
import com.fenretix.sensetime.utils.FileUtil;
import com.sensetime.senseid.sdk.liveness.silent.common.type.PixelFormat;
import com.sensetime.senseid.sdk.liveness.silent.common.type.Size;

import java.io.File;
import java.util.concurrent.FutureTask;

/**
 * 商汤离线版本：110
 */
public final class SensetimeOffline110 extends BaseSensetime {

    public SensetimeOffline110(Context context) throws ClassNotFoundException {
        super(context, SensetimeVersion.OFFLINE_V110);
    }

    @Override
    public void init(@NonNull Context context,
                     @NonNull OnProxyLivenessListener listener) {
        // Only the license and detection model paths are given; the offline branch of
        // BaseSensetime.init passes neither the nulls nor the white-box values to the SDK.
        super.init(context,
                null,
                null,
                new File(getStorageDir(), getLicenseFileName()).getPath(),
                new File(getStorageDir(), getDetectionModelFileName()).getPath(),
                null,
                null,
                null,
                null,
                OnLivenessListenerDelegate.newInstance(getSensetimeVersion(), listener));
    }

    @Override
    public void inputData(@NonNull byte[] frameData,
                          @NonNull PixelFormat format,
                          @NonNull Size previewSize,
                          @NonNull Rect previewRect,
                          boolean isMirror,
                          int eulerAngle) {
        super.inputData(frameData, format, previewSize, previewRect, isMirror, eulerAngle);
    }

    /**
     * No-op: the offline SDK is never sent a start or stop call.
     */
    @Override
    public void start() {
    }

    @Override
    public void stop() {
    }


    @NonNull
    @Override
    public String getDetectionModelFileName() {
        return "SenseID_Silent_Liveness.model";
    }

    @Override
    public boolean isSaveSensetimeFileToStorage() {
        // True only when both files that init points to exist; their content is not checked.
        return new File(getStorageDir(), getLicenseFileName()).exists()
                && new File(getStorageDir(), getDetectionModelFileName()).exists();
    }

    @NonNull
    @Override
    public FutureTask<Integer> saveSensetimeFileToStorage(@NonNull Context context) {
        // Drops every task still queued on the shared IO thread, including a pending portrait
        // save, before queuing new work.
        getIOHandler().removeCallbacksAndMessages(null);
        // The directory task's future is discarded. Because that task is queued first on the same
        // looper, the storage directory is created before the copy task below runs.
        super.saveSensetimeFileToStorage(context);
        
        FutureTask<Integer> futureTask = new FutureTask<>(() -> {
            Context targetContext = context;
            // An Activity destroyed before the task runs yields 0; any other context is replaced
            // by its application context for the asset reads.
            if (targetContext instanceof Activity) {
                // Activity 销毁后，就不继续存储了。
                if (((Activity) targetContext).isDestroyed()) {
                    return 0;
                }
            } else {
                targetContext = targetContext.getApplicationContext();
            }

            // 如果授权文件不存在。
            File licenseFile = new File(getStorageDir(), getLicenseFileName());
            if (!licenseFile.exists()) {
                // The asset name equals the target file name, and an existing file is kept as is
                // even if the asset differs.
                FileUtil.copyAssetsToFile(targetContext, getLicenseFileName(), licenseFile.getPath());
            }

            // 如果模型文件不存在。
            File detectModelFile = new File(getStorageDir(),
                    getDetectionModelFileName());
            if (!detectModelFile.exists()) {
                FileUtil.copyAssetsToFile(targetContext,
                        getDetectionModelFileName(),
                        detectModelFile.getPath());
            }

            // Returns 1 whether or not the copies succeeded; isSaveSensetimeFileToStorage checks
            // the files themselves.
            return 1;
        });
        getIOHandler().post(futureTask);
        return futureTask;
    }
}
