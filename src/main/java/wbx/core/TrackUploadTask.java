/*
 * Contract for a tracking upload job: it builds request parameters, runs the upload with retry
 * bookkeeping, and schedules or stops its periodic trigger.
 */
package wbx.core;

import com.fenretix.common.utils.function.Consumer;
import com.fenretix.common.volley.oio.Call;
import com.fenretix.sdk.tracker.base.domain.entity.ReportEntity;

import java.io.IOException;
import java.util.HashMap;

public interface TrackUploadTask {

    void upload(Call<ReportEntity> call, Consumer<Integer> consumer) throws IOException;

    int getRetryLimit();

    HashMap<String, Object> buildParams(int uploadSize);

    void resetRetry();

    void onStop();

    void scheduleUpload();
}
