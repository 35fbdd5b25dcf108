/*
 * Binder given to clients of the tracking service. track stores a point only while the
 * network-behavior tracker is enabled.
 */
package wbx.core;

import android.os.Binder;

import com.fenretix.sdk.tracker.PointInfo;
import com.fenretix.tracker.kernel.db.TrackSQLit;
import com.fenretix.sdk.tracker.kernel.net.NetworkBehaviorTrackUploader;

public class TrackBinder extends Binder {
    public void track(PointInfo pointInfo) {
        if (NetworkBehaviorTrackUploader.INSTANCE.isEnableTracker()) {
            TrackSQLit.INSTANCE.insert(pointInfo, length -> {
                // -1 marks a failed insert; any other length wakes the uploader's loop.
                if (length != -1L) {
                    NetworkBehaviorTrackUploader.INSTANCE
                            .notifyLooper();
                }
            });
        }
    }
}
