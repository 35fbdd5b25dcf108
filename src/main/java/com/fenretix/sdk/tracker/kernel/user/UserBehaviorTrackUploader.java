/*
 * Uploads user-behaviour tracking batches from a singleton whose work runs on a background
 * HandlerThread. refreshConfigOfTracker creates the TrackerApi service and posts a blocking config
 * fetch to that thread. A successful response goes to applyConfig, which either has the policy
 * schedule uploads, or cancels its timer, drops pending handler work and calls
 * TrackSQLit.deleteTableByCate(1). A failed fetch stops the policy and schedules it again. Runs of
 * mRunnable are started by notifyLooper after a one-second delay; each builds one batch and sends
 * it with no completion callback.
 */
package com.fenretix.sdk.tracker.kernel.user;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;

import com.fenretix.common.utils.extentions.ObjectX;
import com.fenretix.common.utils.property.Lazy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.fenretix.common.volley.oio.Call;
import com.fenretix.sdk.tracker.PointInfo;
import com.fenretix.tracker.base.domain.entity.ConfigEntity;
import com.fenretix.sdk.tracker.base.domain.entity.ReportEntity;
import com.fenretix.tracker.kernel.db.TrackSQLit;
import com.fenretix.sdk.wepay.network.WbxNetwork;
import com.fenretix.sdk.wepay.utlis.PLogUtil;

import java.util.HashMap;
import java.util.Locale;

import wbx.core.PrivateKeyStore;
import wbx.core.ReportUploadTask;
import wbx.core.TrackUploadTask;
import wbx.core.TrackerApi;
import wbx.core.UserBehaviorUploadTask;

public enum UserBehaviorTrackUploader {
  INSTANCE;
  private volatile boolean uploading = false;
  /**
   * This is null until a config fetch succeeds, so isEnableTracker and notifyLooper do nothing
   * before then.
   */
  private volatile ConfigEntity config;
  /**
   * applyConfig casts this field to ReportUploadTask, so any other TrackUploadTask type would
   * throw a ClassCastException in its disabling branch.
   */
  private final TrackUploadTask mPolicy = new UserBehaviorUploadTask();
  /**
   * Only refreshConfigOfTracker sets this field, and while it is null the runnable never uploads.
   */
  private TrackerApi mTrackNetService;
  private final Lazy<Handler> mReportHandlerLazy = new Lazy<>(() -> {
    final HandlerThread mHandlerThread =
        new HandlerThread(":BACKGROUND_USER_BEHAVIOR_TRACK_UPLOADER", Process.THREAD_PRIORITY_BACKGROUND);
    mHandlerThread.start();
    return new Handler(mHandlerThread.getLooper());
  });

  public final Handler getReportHandler() {
    return mReportHandlerLazy.getValue();
  }

  private final Runnable mRunnable = new Runnable() {
    @Override
    public void run() {
      try {
        if (mReportHandlerLazy.isDispose()) {
          return;
        }
        if (config == null) {
          PLogUtil.d(
              String.format(Locale.CHINA, "Report Task >>> %s, config is null", getReportHandler().getLooper()));
          return;
        }
        PLogUtil.d(
            String.format(
                Locale.CHINA,
                "Report Task >>> %s, enable[%b, %d], uploading[%b]",
                getReportHandler().getLooper(),
                config.isAllowUpload(),
                config.getUploadSize(),
                uploading));
        if (!uploading && isEnableTracker() && mTrackNetService != null) {
          // This flag is cleared after the try block; an exception from buildParams or
          // reportMobileLog clears it in the catch below.
          uploading = true;
          final HashMap<String, Object> parameter = mPolicy.buildParams(config.getUploadSize());
          // An empty batch skips the request, and the flag is still cleared below.
          if (!parameter.isEmpty()) {
            final Call<ReportEntity> call = mTrackNetService.reportMobileLog(parameter);
            try {
              // Exceptions from upload are caught here so that the normal path below still clears
              // the flag. With a null callback, no follow-up run is posted after this batch.
              mPolicy.upload(call, null);
            } catch (Exception e) {
              e.printStackTrace();
            }
          }
          uploading = false;
        }
      } catch (Exception exception) {
        uploading = false;
        exception.printStackTrace();
      }
    }
  };

  public boolean isEnableTracker() {
    if (config != null
        && config.isAllowUpload()
        && WbxNetwork.getInstance().isPro()
        && "YES".equalsIgnoreCase(config.getUploadStatus())) {
      return (Boolean) PrivateKeyStore.Holder.INSTANCE.getPrivateKeyCerFile().either(failure -> Boolean.FALSE, file -> Boolean.TRUE);
    }
    return false;
  }

  public void notifyLooper() {
    if (isEnableTracker() && !mReportHandlerLazy.isDispose()) {
      getReportHandler().removeCallbacks(mRunnable);
      getReportHandler().postDelayed(mRunnable, 1000);
    }
  }

  private void onUploadFailed(VolleyError error) {
    // This is called only for a failed config fetch: the policy is stopped and then told to
    // schedule again, and the current config stays as it was.
    mPolicy.onStop();
    mPolicy.scheduleUpload();
  }

  private void applyConfig(ConfigEntity config) {
    this.config = config;
    // Uploads are scheduled only when allowUpload is set and the status equals YES in any letter
    // case; a null config takes the disabling branch.
    if (this.config != null && this.config.isAllowUpload() && "YES".equalsIgnoreCase(this.config.getUploadStatus())) {
      mPolicy.scheduleUpload();
    } else {
      ((ReportUploadTask) mPolicy).cancelTimer();
      // This runs on the report thread, so getValue returns the existing handler, and passing null
      // removes every pending callback and message, including a queued mRunnable.
      ObjectX.safeRun(mReportHandlerLazy.getValue(), (Handler handler) -> handler.removeCallbacksAndMessages(null));
      ObjectX.get(TrackSQLit.INSTANCE.deleteTableByCate(1), 0);
    }
  }

  public void clearRecord() {
  }

  public void deleteRecord(String type, boolean equal) {
  }

  public void point(final PointInfo info) {
  }

  public void refreshConfigOfTracker() {
    if (!WbxNetwork.getInstance().isPro()) {
      return;
    }
    PLogUtil.d("refreshConfigOfTracker()");
    mTrackNetService = WbxNetwork.getInstance().getOIO().create(TrackerApi.class);
    HashMap<String, Object> params = new HashMap<>();
    params.put("isEncryption", Boolean.TRUE);
    // On success the config goes to applyConfig. On error, onUploadFailed is called instead. The call
    // waits for its answer, so it runs on the report thread rather than on the caller's.
    final TrackerApi api = mTrackNetService;
    // The task uses the api captured above, so a later refresh that replaces mTrackNetService does
    // not change which service this fetch goes through.
    getReportHandler().post(() -> {
      Response<ConfigEntity> response = api.fetchMobileLogConfig(params).execute();
      if (response.isSuccess()) applyConfig(response.result); else onUploadFailed(response.error);
    });
  }
}
