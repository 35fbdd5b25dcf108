/*
 * Bootstraps the SDK at process start by acting as a ContentProvider that Android creates on its
 * own. In the main process it stores the application context in a static field and subscribes to
 * activity lifecycle events. Every lifecycle callback is passed on unchanged to the
 * lifecycleCallbacks of the ActivityContextManager singleton, so that manager sees activities
 * without the host app wiring anything. The data methods serve no content.
 */
package com.fenretix.sdk.wepay.kernel.installer;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import com.fenretix.common.utils.extentions.AndroidX;
import com.fenretix.sdk.wepay.utlis.PLogUtil;

import wbx.core.ActivityContextManager;

public class WbxInstaller extends ContentProvider implements Application.ActivityLifecycleCallbacks {

    /**
     * Set only in onCreate and only in the main process, so it stays null in the app's other
     * processes.
     */
    public static Context appContext;


    /**
     * The CRUD overrides report nothing: zero rows, and a null type, URI and cursor.
     */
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
        Context context = getContext();

        // The current process name must equal the package name, which marks the main process.
        // Other processes get false and skip registration, so lifecycle events are never forwarded
        // there.
        if(null != context && context.getPackageName().equals(AndroidX.getCurrentProcessName(context))) {
            PLogUtil.i("onCreate");
            Application application = (Application)(appContext = context.getApplicationContext());
            application.registerActivityLifecycleCallbacks(this);
            return true;
        } else {
            return false;
        }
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
        ActivityContextManager.Holder.INSTANCE.lifecycleCallbacks.onActivityCreated(activity, savedInstanceState);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        ActivityContextManager.Holder.INSTANCE.lifecycleCallbacks.onActivityDestroyed(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        ActivityContextManager.Holder.INSTANCE.lifecycleCallbacks.onActivityPaused(activity);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        ActivityContextManager.Holder.INSTANCE.lifecycleCallbacks.onActivityResumed(activity);
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        ActivityContextManager.Holder.INSTANCE.lifecycleCallbacks.onActivitySaveInstanceState(activity, outState);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        ActivityContextManager.Holder.INSTANCE.lifecycleCallbacks.onActivityStarted(activity);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        ActivityContextManager.Holder.INSTANCE.lifecycleCallbacks.onActivityStopped(activity);
    }

}
