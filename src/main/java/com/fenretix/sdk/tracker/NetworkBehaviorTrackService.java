/*
 * Gives static helpers that bind to this service, run one action on the live connection and unbind
 * again, so callers never hold a binding themselves. withTrackerService binds with
 * BIND_AUTO_CREATE through the application context from TrackInstaller, and hands the connection
 * to the consumer from the binding callback. point records the calling method first and then, once
 * bound, uploadPoint builds a PointInfo with category 2 and passes it to the connection's binder
 * when the network tracker is enabled. Wallet deletion, clearing and config refresh use the same
 * bind, run, unbind path.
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
import com.fenretix.sdk.tracker.kernel.net.NetworkBehaviorTrackUploader;
import com.google.gson.Gson;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import wbx.core.BaseTrackService;
import wbx.core.ServiceBindingCallback;
import wbx.core.TrackBinder;
import wbx.core.TrackServiceConnection;

public class NetworkBehaviorTrackService extends BaseTrackService {
    public static final Gson gson = new Gson();

    public static void withTrackerService(Consumer<TrackServiceConnection> consumer) {
        Context context = TrackInstaller.getApplicationContext();

        ServiceBindingCallback callBack = new ServiceBindingCallback() {
            @Override
            public void onBound(ServiceConnection connection) {
                try {
                    // The cast holds because the only connection bound with this callback is the
                    // TrackServiceConnection created below.
                    consumer.accept((TrackServiceConnection) connection);
                } finally {
                    // Unbinding in finally releases the binding even when the consumer throws;
                    // every helper call binds afresh and unbinds after its one action.
                    context.unbindService(connection);
                }
            }

            @Override
            public void onUnbound(ServiceConnection connection) {
                // nothing to do when the connection drops
            }
        };

        // With no application context nothing is bound and the consumer never runs, so the point
        // or command is dropped without any error.
        if (null != context) {
            Intent intent = new Intent(context, NetworkBehaviorTrackService.class);
            TrackServiceConnection serviceConnection = new TrackServiceConnection(callBack);
            context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
        }
    }

    public static void point(String uri, Map<String, ?> params) {
        // The method name is taken here, in the caller's own call, rather than later inside the
        // consumer; frames from PointInfo, this class and TrackServiceConnection are skipped so
        // the first outside caller is reported.
        String method = StackTraceUtils.getMethod(new HashSet<>(Arrays.asList(PointInfo.class.getCanonicalName(), NetworkBehaviorTrackService.class.getCanonicalName(), TrackServiceConnection.class.getCanonicalName())), null);
        withTrackerService(conn -> uploadPoint(uri, params, method, conn));
    }

    public static void start(Context context) {
        startServiceIfAbsent(context, NetworkBehaviorTrackService.class);
    }

    public static void uploadPoint(String uri, Map<String, ?> params, String method, TrackServiceConnection conn) {
        // Both the binder and the uploader's enable flag are checked before building the record
        // and again before tracking it, because building a PointInfo reads session and package
        // data first.
        if (conn.binder != null && NetworkBehaviorTrackUploader.INSTANCE.isEnableTracker()) {
            // Source is null and the uri becomes the event; the two empty maps serialise to "{}"
            // for the params and return slots, and params, or an empty map when null, is
            // serialised into the last JSON slot.
            final PointInfo pointInfo = new PointInfo(null, uri, gson.toJson(new HashMap<>()), gson.toJson(new HashMap<>()), gson.toJson(params == null ? new HashMap<>() : params), 2);
            pointInfo.setMethod(method);
            if (conn.binder != null && NetworkBehaviorTrackUploader.INSTANCE.isEnableTracker()) {
                conn.binder.track(pointInfo);
            }
        }
    }

    public static void removeWalletRecords(String walletId, boolean async, TrackServiceConnection conn) {
        // Records are removed through TrackSQLit only while a binder is present; the async flag is
        // passed through unchanged.
        if (conn.binder != null)
            TrackSQLit.INSTANCE.deleteByWalletId(walletId, async);
    }

    public static void deleteWallet(String walletId, boolean async) {
        withTrackerService(conn -> removeWalletRecords(walletId, async, conn));
    }

    public static void clearRecord() {
        withTrackerService(TrackServiceConnection::clearRecord);
    }

    public static void refreshConfigOfTracker() {
        withTrackerService(TrackServiceConnection::refreshConfig);
    }


    @Override
    public IBinder onBind(Intent intent) {
        // Each bind gets a new TrackBinder instance.
        return new TrackBinder();
    }
}
