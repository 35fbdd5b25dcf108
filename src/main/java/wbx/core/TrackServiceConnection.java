/*
 * Connects a bound tracking service to a callback. On connect it keeps the service's TrackBinder
 * and calls onBound; on disconnect it drops the binder and calls onUnbound. clearRecord and
 * refreshConfig act on the tracker singletons, and clearRecord does so only while a binder is
 * held.
 */
package wbx.core;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.fenretix.tracker.kernel.db.TrackSQLit;
import com.fenretix.sdk.tracker.kernel.net.NetworkBehaviorTrackUploader;

public class TrackServiceConnection implements ServiceConnection {

    public final ServiceBindingCallback<TrackServiceConnection> callback;

    public TrackBinder binder;

    public TrackServiceConnection(ServiceBindingCallback<TrackServiceConnection> callback) {
        this.callback = callback;
    }

    public void clearRecord() {
        if (binder == null) {
            return;
        }
        TrackSQLit.INSTANCE.clearRecord();
    }

    public void refreshConfig() {
        NetworkBehaviorTrackUploader.INSTANCE.refreshConfigOfTracker();
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // Any other binder type is ignored, which leaves binder null and the callback not
        // notified.
        if (service instanceof TrackBinder) {
            binder = (TrackBinder) service;
            callback.onBound(this);
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        binder = null;
        callback.onUnbound(this);
    }
}
