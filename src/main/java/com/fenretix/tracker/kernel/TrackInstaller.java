/*
 * A ContentProvider used only for its onCreate, which Android runs at process start before
 * Application.onCreate. It saves the application context in every process. In the main process
 * only, it registers itself for activity lifecycle callbacks, and the first activity created then
 * starts both tracking services once. The data methods all return null or 0.
 */
package com.fenretix.tracker.kernel;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import com.fenretix.sdk.tracker.NetworkBehaviorTrackService;
import com.fenretix.sdk.tracker.UserBehaviorTrackService;

import java.util.List;

public class TrackInstaller extends ContentProvider
        implements Application.ActivityLifecycleCallbacks {
    /**
     * Static so the services can reach it without a Context; it stays null until onCreate runs and
     * is set even in non-main processes.
     */
    public static Context appContext;
    public static boolean initialized = false;

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public boolean onCreate() {
        if (getContext() == null) {
            return false;
        }
        appContext = getContext().getApplicationContext();
        final String packageName = appContext.getPackageName();
        ActivityManager am = (ActivityManager) getContext().getSystemService(Context.ACTIVITY_SERVICE);
        // If no running process matches this pid, this default stays and is compared against the
        // package name below.
        String currentProcessName = "-404";
        List<ActivityManager.RunningAppProcessInfo> runningProcesses = am.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo pInfo : runningProcesses) {
            if (pInfo.pid == android.os.Process.myPid()) {
                currentProcessName = pInfo.processName;
                break;
            }
        }
        // Secondary processes are named like "package:remote", so they fail this match and never
        // register callbacks or start the services.
        if (packageName.equalsIgnoreCase(currentProcessName)) {
            ((Application) appContext).registerActivityLifecycleCallbacks(this);
            return true;
        }
        return false;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // The static flag makes the start calls run once per process. Lifecycle callbacks arrive
        // on the main thread, so later activities see it already set.
        if (!initialized) {
            UserBehaviorTrackService.start(appContext);
            NetworkBehaviorTrackService.start(appContext);
            initialized = true;
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    /**
     * Returns null if it is called before this provider's onCreate, and callers such as
     * bindTrackerConnection then do nothing.
     */
    public static Context getApplicationContext() {
        return appContext;
    }
}
