/*
 * Activity callbacks for reaching the top, stopping and being destroyed; each defaults to doing
 * nothing, so implementers override only what they need.
 */
package wbx.core;

import android.app.Activity;

public interface ActivityLifecycleListener {
    default void onTopActivity(Activity activity) {}
    default void onStopActivity(Activity activity) {}
    default void onDestroyActivity(Activity activity) {}
}
