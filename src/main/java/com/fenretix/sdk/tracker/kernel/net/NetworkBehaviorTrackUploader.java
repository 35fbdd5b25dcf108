/*
 * Uploads network-behaviour tracking batches from a singleton that does its work on its own
 * background HandlerThread. refreshConfigOfTracker must run first: it creates the TrackerApi
 * service and a fresh config, then calls notifyLooper, which schedules one run of mRunnable a
 * second later. The runnable checks the handler, config, in-progress flag, isEnableTracker and the
 * service before calling uploadRecords, which has the policy build a batch and send it. Each
 * upload callback with a value above -1 calls notifyLooper again, so batches keep chaining until
 * the policy reports a lower value or tracking is turned off.
 */
package com.fenretix.sdk.tracker.kernel.net;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;

import com.fenretix.common.utils.extentions.StringX;
import com.fenretix.common.utils.property.Lazy;
import com.fenretix.common.volley.oio.Call;
import com.fenretix.sdk.tracker.PointInfo;
import com.fenretix.tracker.base.domain.entity.ConfigEntity;
import com.fenretix.sdk.wepay.network.WbxNetwork;
import com.fenretix.sdk.wepay.utlis.PLogUtil;

import java.util.HashMap;
import java.util.Locale;

import wbx.core.NetworkBehaviorUploadTask;
import wbx.core.PrivateKeyStore;
import wbx.core.TrackUploadTask;
import wbx.core.TrackerApi;

public enum NetworkBehaviorTrackUploader {
  INSTANCE;

  private volatile ConfigEntity config = new ConfigEntity(StringX.empty(), 10);
  private volatile boolean uploading = false;
  private final TrackUploadTask mPolicy = new NetworkBehaviorUploadTask();
  private TrackerApi mTrackNetService;
  /**
   * The handler is created on the first getReportHandler call, which also starts the
   * background-priority thread; every run of mRunnable happens on its looper.
   */
  private final Lazy<Handler> mReportHandlerLazy = new Lazy<>(() -> {
    final HandlerThread mHandlerThread =
        new HandlerThread(":BACKGROUND_NETWORK_BEHAVIOR_TRACK_UPLOADER", Process.THREAD_PRIORITY_BACKGROUND);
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
        // Skipping while uploading is set keeps a second run from building another batch while
        // uploadRecords is still in progress.
        if (!uploading && isEnableTracker() && mTrackNetService != null) {
          uploadRecords();
        }
      } catch (Exception exception) {
        exception.printStackTrace();
      }
    }
  };

  public boolean isEnableTracker() {
    if (config != null
        && config.isAllowUpload()
        && WbxNetwork.getInstance().isPro()
        && "YES".equalsIgnoreCase(config.getUploadStatus())) {
      // Tracking also needs the private key certificate file: a failed lookup maps to false and a
      // found file maps to true.
      return (Boolean) PrivateKeyStore.Holder.INSTANCE.getPrivateKeyCerFile().either(failure -> Boolean.FALSE, file -> Boolean.TRUE);
    }
    return false;
  }

  public void notifyLooper() {
    if (isEnableTracker() && !mReportHandlerLazy.isDispose()) {
      // Removing before posting merges calls, so three notifyLooper calls 200 ms apart give one
      // run, 1 s after the last one.
      getReportHandler().removeCallbacks(mRunnable);
      getReportHandler().postDelayed(mRunnable, 1000);
    }
  }

  public final void uploadRecords() {
    uploading = true;
    try {
      final HashMap<String, Object> parameter = mPolicy.buildParams(config.getUploadSize());
      if (parameter.isEmpty()) {
        uploading = false;
        return;
      }
      final Call call = mTrackNetService.reportMobileLog(parameter);
      mPolicy.upload(call, value -> {
        // A value of 0 or more schedules the next batch, while -1 leaves the chain stopped until
        // notifyLooper is called again.
        if (value > -1) {
          INSTANCE.notifyLooper();
        }
      });
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      // Runs even if building the batch or the upload throws, otherwise every later run would
      // skip uploading.
      uploading = false;
    }
  }

  public void clearRecord() {
  }

  public void deleteRecord(String type, boolean equal) {
  }

  public void point(final PointInfo info) {
  }

  public void refreshConfigOfTracker() {
    // Outside the pro environment no service is created, so the runnable's null check keeps
    // uploads off.
    if (!WbxNetwork.getInstance().isPro()) {
      return;
    }
    PLogUtil.d("refreshConfigOfTracker()");
    mTrackNetService = WbxNetwork.getInstance().getOIO().create(TrackerApi.class);
    mPolicy.resetRetry();
    config = ConfigEntity.newInstance(mPolicy.getRetryLimit());
    notifyLooper();
  }
}
