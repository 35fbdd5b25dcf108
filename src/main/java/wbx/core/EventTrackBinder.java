/*
 * Binder given to clients of the tracking service. saveTrackPoint writes a point to the track
 * database only while the uploader reports that tracking is enabled. Each successful insert wakes
 * the uploader's loop.
 */
package wbx.core;

import android.os.Binder;

import com.fenretix.sdk.tracker.PointInfo;
import com.fenretix.tracker.kernel.db.TrackSQLit;
import com.fenretix.sdk.tracker.kernel.user.UserBehaviorTrackUploader;

public class EventTrackBinder extends Binder {

    public void saveTrackPoint(PointInfo pointInfo) {
        if (UserBehaviorTrackUploader.INSTANCE.isEnableTracker()) {
            TrackSQLit.INSTANCE.insert(pointInfo, (rowId) -> {
                // A row id of -1 means the insert failed, so no upload is triggered.
                if (rowId == -1) return;
                // 数据库成功插入新记录之后，即尝试发送报告
                UserBehaviorTrackUploader.INSTANCE.notifyLooper();
            });
        }
    }
}
