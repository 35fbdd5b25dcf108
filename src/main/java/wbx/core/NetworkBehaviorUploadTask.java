/*
 * Uploads stored network-behavior tracking records on an alarm-driven timer and counts failed
 * attempts. The alarm intent targets TimerReceiver with an action prefixed by the app's package
 * name, and scheduleUpload starts that alarm. Each upload runs the call synchronously. A handled
 * success deletes the uploaded rows and zeroes the counter. Each failure raises the counter and
 * re-arms the timer until the counter reaches 3; after that the timer is cancelled until
 * resetRetry clears the counter.
 */
package wbx.core;

import android.content.Context;
import android.content.Intent;

import com.fenretix.common.utils.extentions.ObjectX;
import com.fenretix.common.utils.function.Consumer;
import com.android.volley.Response;
import com.fenretix.common.volley.oio.Call;
import com.fenretix.sdk.tracker.base.domain.entity.ReportEntity;
import com.fenretix.sdk.tracker.kernel.TimerReceiver;
import com.fenretix.tracker.kernel.TrackInstaller;
import com.fenretix.tracker.kernel.db.TrackSQLit;
import com.fenretix.sdk.wepay.utlis.PLogUtil;

import java.io.IOException;
import java.util.HashMap;

public final class NetworkBehaviorUploadTask extends ReportUploadTask {

    /**
     * Failed attempts since the last success or resetRetry; once it reaches 3, upload only logs
     * and cancels the timer.
     */
    public int retryCount = 0;

    @Override
    public Intent createAlarmIntent(Context context) {
        return new Intent(context, TimerReceiver.class)
                .setAction(TrackInstaller.getApplicationContext().getPackageName() + ".com.fenretix.tracker.ACTION_UPLOAD_NETWORK_BEHAVIOR_TIMER");
    }

    @Override
    public void upload(Call<ReportEntity> call, Consumer<Integer> consumer) throws IOException {
        // At most 3 failed attempts; each failure reschedules the upload in 15 minutes.
        if (retryCount < 3) {
            boolean success = false;
            try {
                PLogUtil.d("Try to report network behavior log. Current try number of times for upload = " + (retryCount + 1));
                Response<ReportEntity> execute = call.execute();
                if (execute.isSuccess()) {
                    // success is what handleUploadResponse returns; its callback first deletes
                    // rows marked uploaded from the track database, then passes the count to
                    // consumer.
                    success = handleUploadResponse(execute, uploaded -> {
                        ObjectX.get(TrackSQLit.INSTANCE.deleteByUploaded(), 0);
                        consumer.accept(uploaded);
                    });
                }
            } catch (Throwable e) {
                // The exception is rethrown after the retry is rescheduled, so the caller still
                // sees it and the counter keeps the failure.
                if (retryCount < 3) {
                    retryCount += 1;
                    PLogUtil.w(
                            "Failed to report network behavior log，Current try number of times for upload = "
                                    + retryCount);
                    // 15 * 60 * 1000L = 900000 ms, so the retry fires after 15 minutes and then
                    // every 15 minutes.
                    startTimer(15 * 60 * 1000L, 15 * 60 * 1000L);
                }
                throw e;
            }
            // A failed response, or one that handleUploadResponse rejects, counts as a failure in
            // the same way as an exception, but nothing is thrown.
            if (success) {
                retryCount = 0;
            } else if (retryCount < 3) {
                retryCount += 1;
                PLogUtil.w(
                        "Failed to report network behavior log，Current try number of times for upload = "
                                + retryCount);
                startTimer(15 * 60 * 1000L, 15 * 60 * 1000L);
            }
        } else {
            PLogUtil.w(
                    "Reporting network behavior log has reached the limit of attempts. Already maxed on try number of times for upload = "
                            + retryCount);
            // Stops the periodic alarm; uploads resume only after resetRetry zeroes the counter
            // and the timer is started again.
            cancelTimer();
        }
    }

    @Override
    public int getRetryLimit() {
        return 10;
    }

    @Override
    public HashMap<String, Object> buildParams(int uploadSize) {
        HashMap<String, Object> payload = buildReportPayload(2, uploadSize);
        // An empty payload means there is nothing to report, so the alarm is stopped instead of
        // firing with no data.
        if (payload.isEmpty()) {
            cancelTimer();
        }
        return payload;
    }

    @Override
    public void resetRetry() {
        retryCount = 0;
    }

    @Override
    public void onStop() {

    }

    @Override
    public void scheduleUpload() {
        // A zero initial delay fires the first upload at once; later uploads repeat every 900000
        // ms.
        startTimer(0L, 15 * 60 * 1000L);
    }
}
