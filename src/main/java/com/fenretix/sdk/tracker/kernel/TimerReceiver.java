package com.fenretix.sdk.tracker.kernel;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.fenretix.sdk.tracker.kernel.net.NetworkBehaviorTrackUploader;
import com.fenretix.sdk.tracker.kernel.user.UserBehaviorTrackUploader;

/**
 * Hears the upload tasks' repeating alarms and wakes the matching uploader.
 */
public class TimerReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action == null) return;
        if (action.endsWith(".com.fenretix.tracker.ACTION_UPLOAD_NETWORK_BEHAVIOR_TIMER")) {
            NetworkBehaviorTrackUploader.INSTANCE.notifyLooper();
        } else if (action.endsWith(".com.fenretix.tracker.ACTION_UPLOAD_USER_BEHAVIOR_TIMER")) {
            UserBehaviorTrackUploader.INSTANCE.notifyLooper();
        }
    }
}
