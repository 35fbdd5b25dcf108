/*
 * Abstract Service base that keeps one background HandlerThread for checking whether a given
 * service is running and starting it on the main thread if it is not. It also opens the TrackSQLit
 * store in onCreate and closes it in onDestroy. The static handler, thread and context reference
 * are shared by every subclass and every caller of the static methods.
 */
package wbx.core;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Process;

import com.fenretix.sdk.tracker.UserBehaviorTrackService;
import com.fenretix.tracker.kernel.db.TrackSQLit;
import java.lang.ref.Reference;
import java.lang.ref.SoftReference;
import java.util.Objects;

/**
 * 作为用户行为监测的父类
 */
public abstract class BaseTrackService extends Service {
    public static Handler handler;
    public static HandlerThread handlerThread;
    public static Reference<Context> contextRef;

    /**
     * Drops every queued callback and message on the shared handler; before the first
     * startServiceIfAbsent call creates the handler, this does nothing.
     */
    public static void cancelPending() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Pending checks are cleared first, so rapid repeated calls leave at most the latest check
     * queued. The thread and handler are created once and reused, so the thread keeps the name of
     * the first class requested.
     */
    public static void startServiceIfAbsent(Context context, Class<?> requiredService) {
        cancelPending();
        if (handlerThread == null) {
            handlerThread = new HandlerThread(
                    ":" + requiredService.getCanonicalName(),
                    Process.THREAD_PRIORITY_BACKGROUND);
            handlerThread.start();
        }
        if (handler == null) {
            handler = new Handler(handlerThread.getLooper());
        }
        handler.post(() -> {
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            // A running service whose class name equals the requested canonical name means it is
            // already up, so the method clears the queue and starts nothing.
            for (ActivityManager.RunningServiceInfo serviceInfo : activityManager.getRunningServices(Integer.MAX_VALUE)) {
                // Ends the scan early if the shared background thread is no longer alive.
                if (!handlerThread.isAlive()) return;
                if (Objects.equals(requiredService.getCanonicalName(), serviceInfo.service.getClassName())) {
                    cancelPending();
                    return;
                }
            }
            // The start is posted to the main looper, so startService runs on the UI thread rather
            // than on the background thread.
            Handler mainHandler = new Handler(Looper.getMainLooper());
            mainHandler.post(() -> {
                try {
                    context.startService(new Intent(context, requiredService));
                } catch (Exception exception) {
                    exception.printStackTrace();
                } finally {
                    // The background queue is cleared whether the start succeeded or threw.
                    cancelPending();
                }
            });
        });
    }

    public static Reference<Context> getReferenceContext() {
        return contextRef;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Only a UserBehaviorTrackService instance publishes itself as the shared context. Because
        // it is a SoftReference, getReferenceContext can return null before such a create, or a
        // reference whose value has been cleared.
        if (this instanceof UserBehaviorTrackService) {
            contextRef = new SoftReference<>(this);
        }
        TrackSQLit.INSTANCE.onCreate(getApplicationContext());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        TrackSQLit.INSTANCE.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service after it is killed; the intent and
        // start id are not used.
        return Service.START_STICKY;
    }
}
