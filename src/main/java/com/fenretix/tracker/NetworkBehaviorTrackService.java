/*
 * Records network-request tracking points through a bound service. Static callers never hold a
 * connection: bindTrackerConnection binds with a fresh TrackServiceConnection, runs one callback
 * once it is bound, and unbinds in a finally block. point captures the calling method's name, then
 * uploadPoint builds a PointInfo with the URL, empty JSON for two fields, the body as JSON and
 * kind 2, and hands it to the binder's track. Nothing is recorded when there is no application
 * context, no binder, or the uploader reports tracking disabled.
 */
package com.fenretix.tracker;


import com.fenretix.sdk.tracker.PointInfo;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.fenretix.tracker.kernel.TrackInstaller;
import com.fenretix.sdk.tracker.kernel.net.NetworkBehaviorTrackUploader;
import com.google.gson.Gson;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import com.fenretix.common.utils.StackTraceUtils;
import com.fenretix.common.utils.function.Consumer;

import wbx.core.BaseTrackService;
import wbx.core.ServiceBindingCallback;
import wbx.core.TrackBinder;
import wbx.core.TrackServiceConnection;

public class NetworkBehaviorTrackService extends BaseTrackService {

    /**
     * One Gson instance is shared by all static calls; Gson instances are thread-safe.
     */
    public static final Gson gson = new Gson();

    public static void start(Context context) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new TrackBinder();
    }

    public static void uploadPoint(String url, Map body, String method, TrackServiceConnection connection) {
        final boolean canHandle = connection.binder != null && NetworkBehaviorTrackUploader.INSTANCE.isEnableTracker();
        // Returning early skips the JSON serialization when the point could not be delivered
        // anyway.
        if (!canHandle) {
            return;
        }
        // A null body is serialized as an empty map, giving "{}". The final argument is 2 here and
        // 1 in UserBehaviorTrackService.
        PointInfo pointInfo = new PointInfo(null, url, gson.toJson(new HashMap()), gson.toJson(new HashMap()),
                gson.toJson(body == null ? new HashMap() : body), 2);
        pointInfo.setMethod(method);

        // The same check runs again right before track, so a tracker that gets disabled while the
        // point is being built does not receive it.
        if (connection.binder != null && NetworkBehaviorTrackUploader.INSTANCE.isEnableTracker()) {
            connection.binder.track(pointInfo);
        }
    }

    public static void point(String url, Map<String, ?> body) {
        // The method is resolved here, on the caller's own stack. onBound runs later from a
        // different call stack, where the original caller would no longer be visible.
        HashSet<String> methods = new HashSet<>(
                Arrays.asList(
                        PointInfo.class.getCanonicalName(),
                        NetworkBehaviorTrackService.class.getCanonicalName(),
                        TrackServiceConnection.class.getCanonicalName()
                )
        );

        final String method = StackTraceUtils.getMethod(methods, null);
        bindTrackerConnection((node) -> uploadPoint(url, body, method, node));
    }

    public static void refreshConfigOfTracker() {
        bindTrackerConnection(TrackServiceConnection::refreshConfig);
    }

    /**
     * Any call with a null application context returns silently. Each call makes its own
     * connection, and the finally in onBound unbinds it even when the callback throws.
     */
    public static void bindTrackerConnection(Consumer<TrackServiceConnection> callback) {
        Context context = TrackInstaller.getApplicationContext();
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, NetworkBehaviorTrackService.class);
        TrackServiceConnection connection = new TrackServiceConnection(new ServiceBindingCallback<TrackServiceConnection>() {
            @Override
            public void onBound(TrackServiceConnection node) {
                try {
                    callback.accept(node);
                } finally {
                    context.unbindService(node);
                }
            }

            @Override
            public void onUnbound(TrackServiceConnection node) {
            }
        });
        // BIND_AUTO_CREATE creates the service if it is not running yet, so a point can be
        // recorded before anything else has started it.
        context.bindService(intent, connection, BIND_AUTO_CREATE);
    }

    public static void clearRecord() {
        bindTrackerConnection(TrackServiceConnection::clearRecord);
    }
}
