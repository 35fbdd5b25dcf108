/*
 * Upload task for user behaviour track points. It fires on a repeating timer whose alarm intent
 * targets TimerReceiver with an action built from the package name. It builds report parameters,
 * runs the upload call synchronously, and waits for uploaded rows to be deleted before reporting
 * the upload state.
 */
package wbx.core;

import android.content.Context;
import android.content.Intent;

import com.fenretix.common.utils.extentions.ObjectX;
import com.fenretix.common.utils.function.Consumer;
import com.fenretix.common.volley.oio.Call;
import com.fenretix.sdk.tracker.base.domain.entity.ReportEntity;
import com.fenretix.sdk.tracker.kernel.TimerReceiver;
import com.fenretix.tracker.kernel.TrackInstaller;
import com.fenretix.tracker.kernel.db.TrackSQLit;
import java.io.IOException;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

public final class UserBehaviorUploadTask extends ReportUploadTask implements TrackUploadTask {
    /**
     * 15 * 60 * 1000 = 900000 ms, which is 15 minutes.
     */
    public long uploadIntervalMs = 15 * 60 * 1000L;

    @Override
    public Intent createAlarmIntent(Context context) {
        // The action starts with the application package name, so two apps with the SDK build
        // different actions.
        return new Intent(context, TimerReceiver.class)
                .setAction(TrackInstaller.getApplicationContext().getPackageName()
                        + ".com.fenretix.tracker.ACTION_UPLOAD_USER_BEHAVIOR_TIMER");
    }

    @Override
    public HashMap<String, Object> buildParams(int uploadSize) {
        // Passes 1 as the first argument to buildReportPayload, along with the requested batch
        // size.
        return buildReportPayload(1, uploadSize);
    }

    @Override
    public void upload(Call<ReportEntity> apiCall, Consumer<Integer> onUploaded) throws IOException {
        // apiCall.execute runs on the calling thread and may throw IOException to the caller.
        handleUploadResponse(apiCall.execute(), uploadState -> {
            // 等待已上传的轨迹点删除完成，最多等待3s
            ObjectX.get(TrackSQLit.INSTANCE.deleteByUploaded(), 0, 3, TimeUnit.SECONDS);
            // The callback runs only after the delete finishes or the 3-second wait ends. safeRun
            // is given the consumer and invokes it with the upload state.
            ObjectX.safeRun(onUploaded, (Consumer<Integer> consumer) -> consumer.accept(uploadState));
        });
    }

    @Override
    public void resetRetry() {
    }

    @Override
    public void onStop() {
        // Stopping restores the 15-minute default, in case the interval was changed while running.
        this.uploadIntervalMs = 15 * 60 * 1000L;
    }

    @Override
    public void scheduleUpload() {
        // Starts the timer with 0 and the current interval. After onStop, that interval is 900000
        // ms.
        startTimer(0, uploadIntervalMs);
    }
}
