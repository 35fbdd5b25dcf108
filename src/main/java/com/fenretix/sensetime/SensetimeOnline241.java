/*
 * Binds BaseSensetime to online version 241, which needs white-box credentials, a license, a
 * detection model and four more model files. saveSensetimeFileToStorage copies each missing file
 * from assets into getStorageDir on the shared IO thread, and isSaveSensetimeFileToStorage
 * confirms that all six are present. init passes their paths in the order that the 241 branch of
 * BaseSensetime.init reflects. start and stop are inherited and reach the SDK by reflection.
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
 * 商汤在线版本：241
 */
public final class SensetimeOnline241 extends BaseSensetime {

    public SensetimeOnline241(Context context) throws ClassNotFoundException {
        super(context, SensetimeVersion.ONLINE_V241);
    }

    @Override
    public void init(@NonNull Context context,
                     @NonNull OnProxyLivenessListener listener) {
        // The argument order must match the nine String parameters reflected in the 241 branch of
        // BaseSensetime.init: id, key, license, detection, align-occlusion, quality, CNN liveness
        // and antispoof. The listener is wrapped in a proxy for this version.
        super.init(context,
                "YOUR_WHITE_BOX_APP_ID",
                "YOUR_WHITE_BOX_APP_KEY",
                new File(getStorageDir(), getLicenseFileName()).getPath(),
                new File(getStorageDir(), getDetectionModelFileName()).getPath(),
                new File(getStorageDir(), ALIGN_OCCLUSION_MODEL_NAME).getPath(),
                new File(getStorageDir(), FACE_QUALITY_MODEL_NAME).getPath(),
                new File(getStorageDir(), CNN_LIVENESS_MODEL_NAME).getPath(),
                new File(getStorageDir(), ANTISPOOF_LIVENESS_MODEL_NAME).getPath(),
                OnLivenessListenerDelegate.newInstance(getSensetimeVersion(), listener));
    }

    /**
     * Each name serves as both the asset name and the file name under getStorageDir.
     */
    private static final String ALIGN_OCCLUSION_MODEL_NAME = "M_Align_occlusion.model";
    private static final String FACE_QUALITY_MODEL_NAME = "M_Face_Quality.model";
    private static final String CNN_LIVENESS_MODEL_NAME = "M_Liveness_Cnn_half.model";
    private static final String ANTISPOOF_LIVENESS_MODEL_NAME = "M_Liveness_Antispoofing.model";

    @NonNull
    @Override
    public String getDetectionModelFileName() {
        return "M_Detect_Hunter_SmallFace.model";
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

    @Override
    public boolean isSaveSensetimeFileToStorage() {
        // All six files that init points to must exist, so a missing file returns false.
        return new File(getStorageDir(), getLicenseFileName()).exists()
                && new File(getStorageDir(), getDetectionModelFileName()).exists()
                && new File(getStorageDir(), ALIGN_OCCLUSION_MODEL_NAME).exists()
                && new File(getStorageDir(), FACE_QUALITY_MODEL_NAME).exists()
                && new File(getStorageDir(), CNN_LIVENESS_MODEL_NAME).exists()
                && new File(getStorageDir(), ANTISPOOF_LIVENESS_MODEL_NAME).exists();
    }

    @NonNull
    @Override
    public FutureTask<Integer> saveSensetimeFileToStorage(@NonNull Context context) {
        // Clears every queued IO task, including a pending portrait save, before queuing new work.
        getIOHandler().removeCallbacksAndMessages(null);
        // Queued first on the same looper, so the directory exists before the copy task runs; its
        // own future is discarded.
        super.saveSensetimeFileToStorage(context);

        FutureTask<Integer> futureTask = new FutureTask<>(() -> {
            Context targetContext = context;
            // An Activity destroyed before the task runs yields 0, and any other context is
            // swapped for its application context.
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
            // Each file is copied only when absent, so a rerun after a partial copy fills in only
            // the missing files, and files already present are left untouched.
            if (!licenseFile.exists()) {
                FileUtil.copyAssetsToFile(targetContext, getLicenseFileName(), licenseFile.getPath());
            }

            // 如果模型文件不存在。
            File detectModelFile = new File(getStorageDir(), getDetectionModelFileName());
            if (!detectModelFile.exists()) {
                FileUtil.copyAssetsToFile(targetContext,
                        getDetectionModelFileName(),
                        detectModelFile.getPath());
            }

            // 如果对齐遮挡模型不存在。
            File alignModel = new File(getStorageDir(), ALIGN_OCCLUSION_MODEL_NAME);
            if (!alignModel.exists()) {
                FileUtil.copyAssetsToFile(targetContext,
                        ALIGN_OCCLUSION_MODEL_NAME,
                        alignModel.getPath());
            }

            // 如果质量检查模型不存在。
            File qualityModel = new File(getStorageDir(), FACE_QUALITY_MODEL_NAME);
            if (!qualityModel.exists()) {
                FileUtil.copyAssetsToFile(targetContext,
                        FACE_QUALITY_MODEL_NAME,
                        qualityModel.getPath());
            }

            // 如果liveness模型不存在。
            File cnnLivenessModel = new File(getStorageDir(), CNN_LIVENESS_MODEL_NAME);
            if (!cnnLivenessModel.exists()) {
                FileUtil.copyAssetsToFile(targetContext,
                        CNN_LIVENESS_MODEL_NAME,
                        cnnLivenessModel.getPath());
            }

            // 如果防攻击模型不存在。
            File antispoofLivenessModel = new File(getStorageDir(), ANTISPOOF_LIVENESS_MODEL_NAME);
            if (!antispoofLivenessModel.exists()) {
                FileUtil.copyAssetsToFile(targetContext,
                        ANTISPOOF_LIVENESS_MODEL_NAME,
                        antispoofLivenessModel.getPath());
            }

            // A result of 1 does not confirm the copies; isSaveSensetimeFileToStorage does that.
            return 1;
        });
        getIOHandler().post(futureTask);
        return futureTask;
    }

}
