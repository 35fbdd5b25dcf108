/*
 * Records user-behaviour events through a bound service, using the same bind-once, run-callback,
 * unbind-in-finally cycle as NetworkBehaviorTrackService. The point overloads form a chain, and
 * each one adds null for the next missing argument until the five-argument version runs. That
 * version captures the calling method name and binds. uploadPoint then turns null maps into empty
 * ones, serializes type, apiName, params, values and tags into a PointInfo of kind 1, and passes
 * it to boundTracker.saveTrackPoint. For example, point("login") stores type null, apiName "login"
 * and "{}" for all three maps.
 */
package com.fenretix.tracker;


import com.fenretix.sdk.tracker.PointInfo;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.fenretix.tracker.kernel.TrackInstaller;
import com.fenretix.sdk.tracker.kernel.user.UserBehaviorTrackUploader;
import com.google.gson.Gson;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import com.fenretix.common.utils.StackTraceUtils;
import com.fenretix.common.utils.function.Consumer;

import wbx.core.EventTrackBinder;
import wbx.core.EventTrackServiceConnection;
import wbx.core.BaseTrackService;
import wbx.core.ServiceBindingCallback;

public class UserBehaviorTrackService extends BaseTrackService {

    /**
     * Shared across all static calls; Gson instances are thread-safe.
     */
    public static final Gson gson = new Gson();

    public static void start(Context context) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new EventTrackBinder();
    }

    public static void uploadPoint(String type, String apiName, Map params, Map values, Map tags, String method, EventTrackServiceConnection connection) {
        // Nothing is serialized when the point could not be saved anyway, either because no
        // tracker is bound or because tracking is disabled.
        final boolean canHandle = connection.boundTracker != null && UserBehaviorTrackUploader.INSTANCE.isEnableTracker();
        if (!canHandle) {
            return;
        }

        // Replacing null with empty maps makes Gson write "{}" instead of "null". Callers that
        // skip params, values or tags therefore still produce JSON objects.
        if (params == null) {
            params = new HashMap();
        }
        if (values == null) {
            values = new HashMap();
        }
        if (tags == null) {
            tags = new HashMap();
        }

        PointInfo pointInfo = new PointInfo(type, apiName, gson.toJson(params), gson.toJson(values),
                gson.toJson(tags), 1);
        pointInfo.setMethod(method);

        // The second check catches a tracker that was disabled or unbound while the point was
        // being built.
        if (connection.boundTracker != null && UserBehaviorTrackUploader.INSTANCE.isEnableTracker()) {
            connection.boundTracker.saveTrackPoint(pointInfo);
        }
    }

    /**
     * The shortest overload: only apiName is given, and type and all three maps are left null.
     */
    public static void point(String apiName) {
        point(null, apiName);
    }

    public static void point(String type, String apiName) {
        point(type, apiName, null);
    }

    public static void point(String type, String apiName, Map<String, ?> params) {
        point(type, apiName, params, null);
    }

    public static void point(String type, String apiName, Map<String, ?> params, Map<String, ?> values) {
        point(type, apiName, params, values, null);
    }

    public static void point(String type, String apiName, Map<String, ?> params, Map<String, ?> values, Map<String, ?> tags) {
        HashSet<String> methods = new HashSet<>(
                Arrays.asList(
                        PointInfo.class.getCanonicalName(),
                        UserBehaviorTrackService.class.getCanonicalName(),
                        EventTrackServiceConnection.class.getCanonicalName()
                )
        );

        // The caller's method is read now, before binding, because onBound later runs from another
        // call stack that no longer contains the caller.
        final String method = StackTraceUtils.getMethod(methods, null);
        bindTrackerConnection((node) -> uploadPoint(type, apiName, params, values, tags, method, node));
    }

    public static void refreshConfigOfTracker() {
        bindTrackerConnection(EventTrackServiceConnection::refreshConfig);
    }

    /**
     * Each call creates a new EventTrackServiceConnection and binds it once. The finally releases
     * the binding even if the callback throws, and a null application context makes the whole call
     * a no-op.
     */
    public static void bindTrackerConnection(Consumer<EventTrackServiceConnection> callback) {
        Context context = TrackInstaller.getApplicationContext();
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, UserBehaviorTrackService.class);
        EventTrackServiceConnection connection = new EventTrackServiceConnection(new ServiceBindingCallback<EventTrackServiceConnection>() {
            @Override
            public void onBound(EventTrackServiceConnection node) {
                try {
                    callback.accept(node);
                } finally {
                    context.unbindService(node);
                }
            }

            @Override
            public void onUnbound(EventTrackServiceConnection node) {
            }
        });
        // BIND_AUTO_CREATE starts the service on demand, so recording does not depend on anything
        // having started it earlier.
        context.bindService(intent, connection, BIND_AUTO_CREATE);
    }

    public static void clearRecord() {
        bindTrackerConnection(EventTrackServiceConnection::clearRecords);
    }
}
