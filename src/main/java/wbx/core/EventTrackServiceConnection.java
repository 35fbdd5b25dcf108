/*
 * Watches the binding to the tracking service and keeps the EventTrackBinder while connected. It
 * reports each connect and disconnect to its listener. clearRecords only acts while a binder is
 * held. refreshConfig goes straight to the uploader whether or not the service is bound.
 */
package wbx.core;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.fenretix.tracker.kernel.db.TrackSQLit;
import com.fenretix.sdk.tracker.kernel.user.UserBehaviorTrackUploader;

public class EventTrackServiceConnection implements ServiceConnection {
    public final ServiceBindingCallback<EventTrackServiceConnection> listener;
    /**
     * Non-null only between a matching connect and the next disconnect.
     */
    public EventTrackBinder boundTracker;

    public EventTrackServiceConnection(ServiceBindingCallback<EventTrackServiceConnection> listener) {
        this.listener = listener;
    }

    public void clearRecords() {
        // Returns without clearing before the first connect and after a disconnect.
        if (boundTracker == null) return;
        TrackSQLit.INSTANCE.clearRecord();
    }

    public void refreshConfig() {
        UserBehaviorTrackUploader.INSTANCE.refreshConfigOfTracker();
    }

    @Override
    public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        // A binder of another type is ignored. boundTracker then stays unchanged, and the listener
        // is not called.
        if (iBinder instanceof EventTrackBinder) {
            this.boundTracker = (EventTrackBinder) iBinder;
            listener.onBound(this);
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName componentName) {
        // Cleared before the listener runs, so the callback already sees the unbound state.
        this.boundTracker = null;
        listener.onUnbound(this);
    }
}
