package com.fenretix.sdk.wepay.utlis;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;

import com.fenretix.common.utils.function.Consumer;

import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

/** The device's last known location, for the network-failure reports. */
public final class LocationUtils {

    private LocationUtils() {
    }

    /** A latitude and longitude as reported. */
    public static final class LocationRecord {
        public final double latitude;
        public final double longitude;

        public LocationRecord(double latitude, double longitude) {
            this.latitude = latitude;
            this.longitude = longitude;
        }
    }

    /**
     * Looks the last known location up on taskHandler and hands it (null when there is none, no
     * permission, or the lookup takes longer than timeoutMillis) to consumer on loaderHandler.
     */
    public static void fetchLastKnownLocationByAsync(Context context, Handler taskHandler, Handler loaderHandler,
                                                     long timeoutMillis, Consumer<Location> consumer) {
        FutureTask<Location> task = new FutureTask<>(() -> lastKnownLocation(context));
        taskHandler.post(task);
        loaderHandler.post(() -> {
            Location location = null;
            try {
                location = task.get(timeoutMillis, TimeUnit.MILLISECONDS);
            } catch (Exception e) {
                task.cancel(true);
            }
            consumer.accept(location);
        });
    }

    private static Location lastKnownLocation(Context context) {
        if (context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return null;
        }
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) return null;
        Location best = null;
        for (String provider : manager.getProviders(true)) {
            @SuppressWarnings("MissingPermission") Location l = manager.getLastKnownLocation(provider);
            if (l != null && (best == null || l.getTime() > best.getTime())) best = l;
        }
        return best;
    }
}
