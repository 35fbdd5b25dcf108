/*
 * Runs a background upload loop for tracked behavior records on its own looper thread. The
 * runnable checks that the config allows uploading, that no upload is in progress and that a
 * network service exists, then uploadPending asks the upload policy for a batch of parameters
 * sized by the config and sends it. When the policy reports a result above -1, notifyLooper
 * schedules the next run, so batches keep going until the policy builds empty parameters or
 * reports -1 or below. refreshConfigOfTracker has to be called first, since the runnable does
 * nothing while the service is null.
 */
package com.fenretix.tracker.kernel.net;

import static android.os.Process.THREAD_PRIORITY_BACKGROUND;

import android.os.Handler;
import android.os.HandlerThread;

import com.fenretix.common.utils.extentions.StringX;
import com.fenretix.sdk.wepay.utlis.DebugLogUtils;
import com.fenretix.sdk.tracker.PointInfo;
import com.fenretix.tracker.base.domain.entity.ConfigEntity;

import java.util.HashMap;
import java.util.Locale;

import com.fenretix.common.volley.oio.Call;
import com.fenretix.sdk.wepay.network.WbxNetwork;

import wbx.core.NetworkBehaviorUploadTask;
import wbx.core.TrackUploadTask;
import wbx.core.TrackerApi;

public enum NetworkBehaviorTrackUploader {
    INSTANCE;

    /**
     * Handler，用于异步上报数据
     */
    private final Handler mReportHandler;

    /**
     * 配置信息
     */
    private volatile ConfigEntity config = new ConfigEntity(StringX.empty(), 10);

    /**
     * 正在上报数据
     */
    private volatile boolean uploading = false;

    /**
     * 网络服务
     */
    private TrackerApi mTrackNetService;

    /**
     * 上报策略
     */
    private final TrackUploadTask mPolicy = new NetworkBehaviorUploadTask();

    /**
     * 数据上报线程
     */
    private final Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                if (config == null) {
                    DebugLogUtils.d(String.format(Locale.CHINA,
                            "Report Task >>> %s, config is null", mReportHandler.getLooper()));
                    return;
                }
                DebugLogUtils.d(String.format(Locale.CHINA,
                        "Report Task >>> %s, enable[%b, %d], uploading[%b], service [%s]",
                        mReportHandler.getLooper(), config.isAllowUpload(),
                        config.getUploadSize(), uploading, mTrackNetService));
                // Skips the run when a batch is already in flight, tracking is off, or
                // refreshConfigOfTracker has not yet created the service.
                if (uploading || !isEnableTracker() || mTrackNetService == null) {
                    return;
                }
                uploadPending();
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
    };

    /**
     * 上报数据线程
     */
    public final void uploadPending() {

        // Set before the parameters are built so a run that starts meanwhile returns early; it is
        // reset on every exit path, the empty-batch return included.
        uploading = true;

        Call call = null;
        try {
            HashMap<String, Object> args = mPolicy.buildParams(config.getUploadSize());
            // An empty parameter map means nothing is pending; the loop stops here because
            // notifyLooper is not called.
            if (args.isEmpty()) {
                uploading = false;
                return;
            }
            call = this.mTrackNetService.reportMobileLog(args);
            this.mPolicy.upload(call, result -> {
                // Only a result above -1 schedules another run, one second later through
                // notifyLooper.
                if (result > -1) {
                    INSTANCE.notifyLooper();
                }
            });
        } catch (Exception exception) {
            exception.printStackTrace();
        } finally {
            uploading = false;
            if (call != null && !call.isCanceled()) call.cancel();
        }
    }

    /**
     * 构造函数
     */
    NetworkBehaviorTrackUploader() {
        // 初始化 Handler
        HandlerThread handlerThread = new HandlerThread(
                ":BACKGROUND_NETWORK_BEHAVIOR_TRACK_UPLOADER", THREAD_PRIORITY_BACKGROUND);
        // The first run is posted right away; it returns early until refreshConfigOfTracker has
        // created the network service.
        handlerThread.start();
        this.mReportHandler = new Handler(handlerThread.getLooper());
        // 上报 线程
        this.mReportHandler.post(this.mRunnable);
    }

    /**
     * 执行后台队列任务
     */
    public void notifyLooper() {
        if (this.isEnableTracker()) {
            // Removing before posting collapses repeated calls into a single run one second after
            // the last call; nothing is scheduled while tracking is disabled.
            this.mReportHandler.removeCallbacks(this.mRunnable);
            this.mReportHandler.postDelayed(this.mRunnable, 1000L);
        }
    }

    /**
     * 开启状态
     *
     * @return boolean
     */
    public boolean isEnableTracker() {
        // Tracking counts as enabled only when the config allows upload and its upload status
        // equals "YES", ignoring case.
        if (this.config != null && this.config.isAllowUpload()) {
            return "YES".equalsIgnoreCase(this.config.getUploadStatus());
        }
        return false;
    }

    /**
     * 刷新拉取配置信息
     */
    public void refreshConfigOfTracker() {
        DebugLogUtils.d("refreshConfigOfTracker()");
        // Recreates the API service, resets the policy's retry counter and builds a fresh config
        // from the policy's retry limit before starting the loop.
        this.mTrackNetService = WbxNetwork.getInstance().getOIO().create(TrackerApi.class);
        this.mPolicy.resetRetry();
        this.config = ConfigEntity.newInstance(this.mPolicy.getRetryLimit());
        this.notifyLooper();// 刷新配置后，触发后台上报
    }

    /**
     * 添加
     *
     * @param pointInfo PointInfo
     */
    public void point(final PointInfo pointInfo) {

    }

    /**
     * 清空
     */
    public void clearRecord() {

    }

}
