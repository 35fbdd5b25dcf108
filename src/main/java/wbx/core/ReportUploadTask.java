/*
 * Base for tracking-report uploads. It schedules a repeating inexact alarm that broadcasts an
 * intent built by the subclass. It builds an upload payload from stored points not yet uploaded,
 * and it marks those points uploaded when the server answers with a SUCCESS status.
 * buildReportPayload stores the queried points in pendingPoints and handleUploadResponse reads
 * that field, so a payload must be built before its response is handled.
 */
package wbx.core;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import com.fenretix.common.utils.extentions.ListX;
import com.fenretix.common.utils.extentions.ObjectX;
import com.fenretix.common.utils.function.Consumer;
import com.android.volley.Response;
import com.fenretix.sdk.tracker.PointInfo;
import com.fenretix.sdk.tracker.base.domain.entity.ReportEntity;
import com.fenretix.tracker.kernel.TrackInstaller;
import com.fenretix.tracker.kernel.db.TrackSQLit;
import com.fenretix.sdk.wepay.utlis.PLogUtil;
import com.google.gson.Gson;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public abstract class ReportUploadTask implements TrackUploadTask {
    public static final Gson gson = new Gson();
    /**
     * Holds the points from the latest non-empty payload. It stays null until buildReportPayload
     * first finds pending points, and it is not cleared after a successful upload.
     */
    public List<PointInfo> pendingPoints;

    @Override
    public int getRetryLimit() {
        return 100;
    }

    /**
     * startTime is a delay in milliseconds from now on the elapsed-realtime clock, not an absolute
     * time. For example, startTime 5000 with interval 60000 first fires about five seconds later
     * and then roughly each minute, and the system may batch deliveries. ELAPSED_REALTIME does not
     * wake a sleeping device.
     */
    public void startTimer(long startTime, long timeInterval) {
        AlarmManager alarmManager = (AlarmManager) TrackInstaller.getApplicationContext().getSystemService(Context.ALARM_SERVICE);

        alarmManager.setInexactRepeating(
            AlarmManager.ELAPSED_REALTIME,
            SystemClock.elapsedRealtime() + startTime,
            timeInterval,
            PendingIntent.getBroadcast(
                TrackInstaller.getApplicationContext(),
                200,
                createAlarmIntent(TrackInstaller.getApplicationContext()),
                PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE));
    }

    /**
     * Rebuilds a PendingIntent with the same request code 200 and the same createAlarmIntent
     * result, because the alarm manager only removes an alarm whose PendingIntent matches the one
     * startTimer registered.
     */
    public void cancelTimer() {
        PLogUtil.d("### cancel timer ###");
        AlarmManager alarmManager = (AlarmManager) TrackInstaller.getApplicationContext().getSystemService(Context.ALARM_SERVICE);

        alarmManager.cancel(PendingIntent.getBroadcast(
            TrackInstaller.getApplicationContext(),
            200,
            createAlarmIntent(TrackInstaller.getApplicationContext()),
            PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE));
    }


    /**
     * Both startTimer and cancelTimer call this, so it must return equal intents each time or
     * cancelling will not find the scheduled alarm.
     */
    public abstract Intent createAlarmIntent(Context context);

    /**
     * uploadCate selects the category of stored points and uploadSize caps how many are read. The
     * pending count is read with 0 given as its fallback value.
     */
    public HashMap<String, Object> buildReportPayload(int uploadCate, int uploadSize) {
        long pendingCount = ObjectX.get(TrackSQLit.INSTANCE.getNotUploadCount(uploadCate), 0L);

        long threadId = Thread.currentThread().getId();
        PLogUtil.d(String.format(Locale.CHINA, "Report Task >>> %s, thread[%d], limit[%d], localCount[%d], pending[%d]",
            Looper.myLooper(), threadId, uploadCate, uploadSize, pendingCount));


        HashMap<String, Object> reportPayload = new HashMap<>();
        // The payload stays empty when nothing is pending or uploadSize is 0.
        if (pendingCount > 0 && uploadSize > 0) {
            // The query is bounded to 3 seconds, with an empty list passed as the fallback value,
            // so pendingPoints can hold an empty list even though the count was positive.
            List<PointInfo> list = ObjectX.get(TrackSQLit.INSTANCE.queryNotUploadedListByLimit(uploadCate, uploadSize), Collections.emptyList(), 3L, TimeUnit.SECONDS);
            pendingPoints = list;

            reportPayload.put("isEncryption", true);
            // Each point is mapped to its VO form and the whole list is serialised to one JSON
            // string, so logs is a string inside the map rather than a nested array.
            reportPayload.put("logs", gson.toJson(ListX.map(list, PointInfo::toVo)));

            PLogUtil.d("Report Task >>> " + Looper.myLooper() + ", " + reportPayload.toString());
        }
        return reportPayload;
    }

    /**
     * Returns true only when the response succeeded, points were queued, the entity status equals
     * SUCCESS ignoring case, and updateUploadType reports more than 0 rows. onUploaded receives
     * the updated count, with -1 as its fallback, whenever the status is SUCCESS, even if that
     * count is 0 or below.
     */
    public boolean handleUploadResponse(Response<ReportEntity> response, Consumer<Integer> onUploaded) {
        boolean doUploaded = false;
        if (!response.isSuccess()) {
            return doUploaded;
        }
        if (pendingPoints == null) {
            return doUploaded;
        }
        Boolean __doUploaded = ObjectX.safeConvert(
            response.result,
            __entity -> {
                // An empty or missing status yields false without touching the database.
                if (!TextUtils.isEmpty(__entity.getStatus())) {
                    // 处理正常响应
                    if ("SUCCESS".equalsIgnoreCase(__entity.getStatus())) {
                        Integer updated = ObjectX.get(
                            TrackSQLit.INSTANCE.updateUploadType(pendingPoints),
                            -1
                        );

                        onUploaded.accept(updated);

                        if (updated > 0) return true;
                    }
                } else {
                    // 其他获得 JSONObject 但是不存在 status 的返回先忽略
                }
                return false;
            }, (__converted) -> {
                return __converted;
            }
        );
        // A null conversion result keeps the default false.
        if (__doUploaded != null) {
            doUploaded = __doUploaded;
        }
        return doUploaded;
    }
}
