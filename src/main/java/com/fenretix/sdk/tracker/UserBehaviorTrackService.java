/*
 * Records user behaviour events through the same bind, run once and unbind pattern, using an
 * EventTrackServiceConnection and its bound tracker. The point overloads fill missing arguments
 * with null down to the five-argument form, which records the calling method and binds.
 * uploadPoint turns null maps into empty JSON objects, builds a PointInfo with category 1 and
 * saves it when the user tracker is enabled. Wallet deletion, record clearing and config refresh
 * reuse withTrackerService so each runs against a live connection.
 */
package com.fenretix.sdk.tracker;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.fenretix.common.utils.StackTraceUtils;
import com.fenretix.common.utils.function.Consumer;
import com.fenretix.tracker.kernel.TrackInstaller;
import com.fenretix.tracker.kernel.db.TrackSQLit;
import com.fenretix.sdk.tracker.kernel.user.UserBehaviorTrackUploader;
import com.google.gson.Gson;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import wbx.core.BaseTrackService;
import wbx.core.EventTrackBinder;
import wbx.core.ServiceBindingCallback;
import wbx.core.EventTrackServiceConnection;

public class UserBehaviorTrackService extends BaseTrackService {

    /**
     * Shared by every upload to serialise the params, return and exception maps.
     */
    public static final Gson gson = new Gson();

    public static void withTrackerService(Consumer<EventTrackServiceConnection> consumer) {
        Context context = TrackInstaller.getApplicationContext();

        ServiceBindingCallback callBack = new ServiceBindingCallback() {
            @Override
            public void onBound(ServiceConnection connection) {
                try {
                    // The cast holds because the only connection bound with this callback is the
                    // EventTrackServiceConnection created below.
                    consumer.accept((EventTrackServiceConnection) connection);
                } finally {
                    // Unbinding in finally releases the binding even when the consumer throws, so
                    // each helper call holds it only for one action.
                    context.unbindService(connection);
                }
            }

            @Override
            public void onUnbound(ServiceConnection connection) {
                // nothing to do when the connection drops
            }
        };

        // Without an application context nothing is bound, and the event or command is dropped
        // silently.
        if (null != context) {
            Intent intent = new Intent(context, UserBehaviorTrackService.class);
            EventTrackServiceConnection serviceConnection = new EventTrackServiceConnection(callBack);
            context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
        }
    }

    /**
     * Each overload passes a trailing null to the next, so point("login") reaches the full form as
     * point(null, "login", null, null, null).
     */
    public static void point(String event) {
        UserBehaviorTrackService.point(null, event);
    }

    public static void point(String source, String event) {
        UserBehaviorTrackService.point(source, event, null);
    }

    public static void point(String source, String event, Map<String, ?> params) {
        UserBehaviorTrackService.point(source, event, params, null);
    }

    public static void point(String source, String event, Map<String, ?> params, Map<String, ?> returnValue) {
        UserBehaviorTrackService.point(source, event, params, returnValue, null);
    }

    public static void point(String source, String event, Map<String, ?> params, Map<String, ?> returnValue, Map<String, ?> exception) {
        // The method name is captured here in the caller's call, skipping frames from PointInfo,
        // this class and EventTrackServiceConnection, before the consumer runs.
        String method = StackTraceUtils.getMethod(new HashSet<>(Arrays.asList(PointInfo.class.getCanonicalName(), UserBehaviorTrackService.class.getCanonicalName(), EventTrackServiceConnection.class.getCanonicalName())), null);
        withTrackerService(conn -> uploadPoint(source, event, params, returnValue, exception, method, conn));
    }

    public static void start(Context context) {
        startServiceIfAbsent(context, UserBehaviorTrackService.class);
    }

    public static void uploadPoint(String source, String event, Map<String, ?> params, Map<String, ?> returnVal, Map<String, ?> exceptionVal, String method, EventTrackServiceConnection conn) {
        // The tracker and enable flag are checked before building the record and again before
        // saving, since building it reads session and package data.
        if (conn.boundTracker != null && UserBehaviorTrackUploader.INSTANCE.isEnableTracker()) {
            // Null maps become "{}", so every JSON slot holds a parsable object; category 1
            // distinguishes these records from the category 2 records of
            // NetworkBehaviorTrackService.
            final PointInfo pointInfo = new PointInfo(source, event, gson.toJson(params == null ? new HashMap<>() : params), gson.toJson(returnVal == null ? new HashMap<>() : returnVal), gson.toJson(exceptionVal == null ? new HashMap<>() : exceptionVal), 1);
            pointInfo.setMethod(method);
            if (conn.boundTracker != null && UserBehaviorTrackUploader.INSTANCE.isEnableTracker()) {
                conn.boundTracker.saveTrackPoint(pointInfo);
            }
        }
    }

    public static void removeWalletRecords(String walletId, boolean async, EventTrackServiceConnection conn) {
        // Wallet records are removed through TrackSQLit only while a tracker is bound; the async
        // flag is passed through unchanged.
        if (conn.boundTracker != null)
            TrackSQLit.INSTANCE.deleteByWalletId(walletId, async);
    }

    public static void deleteWallet(String walletId, boolean async) {
        withTrackerService(conn -> removeWalletRecords(walletId, async, conn));
    }

    public static void clearRecord() {
        withTrackerService(EventTrackServiceConnection::clearRecords);
    }

    public static void refreshConfigOfTracker() {
        withTrackerService(EventTrackServiceConnection::refreshConfig);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Each bind gets a new EventTrackBinder instance.
        return new EventTrackBinder();
    }
}
